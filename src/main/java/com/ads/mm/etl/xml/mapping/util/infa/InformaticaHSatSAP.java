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
 * Exporter whose only public entry is generateXML; the table and environment fields it assigns are
 * not declared here, so they are instance fields of RobertSAPUtil, and generateXML reassigns them
 * through init on each call.
 */
public class InformaticaHSatSAP extends RobertSAPUtil implements ETLExporter
{
	/**
	 * Prepares per-call state: picks the source and target table, adds lookup tables to the
	 * support systems, and attaches a fresh helper to the mapping.
	 */
	private void init(MMMapping inpMapping)
	{
		// Each line of this chain reads the object picked by the previous one, so if any step
		// yields null the following call throws a NullPointerException before any XML is built.
		_sourceSystem   = inpMapping.getSourceSystems().getFirstValidMMDBSystem();
		_sourceEnvironment   = _sourceSystem.getEnvironmentMap().getFirstValidMMDBEnvironment();
		_sourceTable    = _sourceEnvironment.getTableMap().getFirstValidMMDBTable();

		// The target side is resolved the same way and must be set before fillSupportingMetadata,
		// which reads _targetSystem and _targetEnvironment to decide where the supporting tables
		// are registered.
		_targetSystem   = inpMapping.getTargetSystems().getFirstValidMMDBSystem();
		_targetEnvironment   = _targetSystem.getEnvironmentMap().getFirstValidMMDBEnvironment();
		_targetTable    = _targetEnvironment.getTableMap().getFirstValidMMDBTable();

		// Runs after both sides are resolved and before generateXML reads getSupportSystems, so
		// the TARGET definitions and hub lookups see the tables added here.
		fillSupportingMetadata(inpMapping);
		
		// A new helper is created on each init, so a second generateXML call on the same mapping
		// replaces the earlier helper rather than adding to it.
		InformaticaHelper ovrmapHelper = new InformaticaHelper();

		// Starts with an empty source-qualifier map and two named components; nothing in this
		// class reads these values back.
		ovrmapHelper.setInformaticaSourceQualifiers(new HashMap<>());
		ovrmapHelper.setInformaticaTransformation(new InformaticaUtil.InformaticaComponent("MM_CUSTOM_TRANSFORM"));
		ovrmapHelper.setInformaticaJoiner(new InformaticaUtil.InformaticaComponent("MM_JOINER"));				

		// The helper is stored on the mapping itself rather than in a field of this exporter, so
		// it stays with inpMapping after generateXML returns.
		inpMapping.setUserData(ovrmapHelper);
	}

	/**
	 * Registers every lookup table found in the transformations under the target system and
	 * environment, then has the support map rebuilt once from the result.
	 */
	private void fillSupportingMetadata(MMMapping inpMapping)
	{
		// Entries have the form schema.table, for example P2P.HUB_CUSTOMER, and may repeat when
		// two transformations look up the same table.
		Object[]  reqSuppTables = findRequiredSupportingTables(inpMapping);
		// Supporting tables are placed under the target's system and environment names, not the
		// source's, so the support loops later emit them with the target environment's DBMS type.
		String    reqSuppSystem = _targetSystem.getSystemName(),
			          reqSuppEnv    = _targetEnvironment.getEnvironmentName();

		// Each entry becomes its own addTableToSupportSystem call; the empty strings are passed
		// unchanged for the remaining arguments.
		for (Object reqSuppTable : reqSuppTables)
		{
			inpMapping.getMappingUtil().addTableToSupportSystem(reqSuppSystem, reqSuppEnv, "", reqSuppTable.toString(), "");
		}
		
		// Called once after the loop, so the support map is adjusted with all added tables present
		// instead of once per table.
		inpMapping.getSupportSystems().fillAlongAdjustingMetadata(MMSystemMap.Type.SUPPORT_MAP, true, true);
	}

	/**
	 * Collects the lookup table names from every transformation's lookupOn text, returning them as
	 * an Object array of schema-qualified strings.
	 */
	private Object[] findRequiredSupportingTables(MMMapping inpMapping)
	{
		// Every returned name is prefixed with this fixed schema, regardless of the source or
		// target schema.
		String  reqLookupSchema = "P2P";
		ArrayList<String>  ret  = new ArrayList<String>();

		// Transformations are visited in the order getTransformations returns them; null entries
		// and those without lookupOn contribute nothing.
		for (MMMappingTransformation t : inpMapping.getTransformations())
		{
			if (t == null)
				continue;

			String lkpon = t.getLookupOn();

			if (lkpon == null)
				continue;

			// lookupOn may name several tables separated by #. Example: " HUB_A # #HUB_B" splits
			// into " HUB_A ", " ", "HUB_B"; trimming leaves HUB_A, an empty part that is skipped,
			// and HUB_B, giving P2P.HUB_A and P2P.HUB_B.
			for (String s : lkpon.split("#"))
			{
				s = (s == null ? "" : s.trim());

				// Blank parts are dropped so stray or doubled separators do not create a table
				// with an empty name.
				if (s.length() != 0)
					ret.add(reqLookupSchema + "." + s);
			}   
		}

		// The list is returned without removing duplicates; an empty list yields an empty array
		// and fillSupportingMetadata then adds no tables.
		return ret.toArray();
	}

	/**
	 * Produces the whole export by appending to one StringBuilder in the order the XML elements
	 * must appear, then returns it as a string.
	 */
	@Override
	public String generateXML(MMMapping inpMapping) throws Exception
	{
		// Must come first: it sets the table and environment fields used on nearly every line
		// below and fills the support systems that two later loops iterate.
		init(inpMapping);		

		StringBuilder             sbu                 = new StringBuilder();
		// One counter is reused for the source fields and for each target definition; it is reset
		// to 1 before each target so every definition numbers its own fields from 1.
		int                       fieldNumber         = 1;
		// The four targetPK values are filled while the main target's fields are written and then
		// reused by the router, upd_Update, the target lookup condition and several connectors.
		String                    targetPKColumnName  = null;
		String                    targetPKDataType  = null;
		String                    targetPKPrecision  = null;
		String                    targetPKScale  = null;
		// Built after init, once per call; its entries drive the in_lkp/out_lkp port names in
		// exp_Landing, the hub lookup instances and the lookup connectors, so all three stay
		// consistent with one map.
		LookupReferenceMap        lookupReferenceMap  = generateLookupReference(inpMapping);



		// CREATION_DATE is taken from the current clock, so two exports of the same mapping differ
		// in that attribute; the folder UUID is copied from the mapping.
		sbu.append("<?xml version=\"1.0\" encoding=\"Windows-1252\"?>")
		.append("\n<!DOCTYPE POWERMART SYSTEM \"powrmart.dtd\">")
		.append("\n<POWERMART CREATION_DATE=\"" + ApplicationUtil.getCurrentDateTime("MM/dd/yyyy HH:mm:ss") + "\" REPOSITORY_VERSION=\"162.73\">")
		.append("\n\t<REPOSITORY NAME=\"InformaticaXml\" VERSION=\"162\" CODEPAGE=\"MS1252\" DATABASETYPE=\"Oracle\">")
		.append("\n\t\t<FOLDER NAME=\"Folder\" GROUP=\"Folder\" OWNER=\"ADS\" SHARED=\"NOTSHARED\" DESCRIPTION=\"\" PERMISSIONS=\"rwx------\" UUID=\"" + inpMapping.getUUID() + "\">");

		//Building source component
		sbu.append("\n\t\t\t<SOURCE BUSINESSNAME=\"\" DATABASETYPE=\"" + _sourceEnvironment.getInformaticaFriendlyDBMSType() + "\" DBDNAME=\"" + _sourceEnvironment.getEnvironmentName() + "\" DESCRIPTION=\"\" NAME=\"" + _sourceTable.getTableName() + "\" OBJECTVERSION=\"1\" OWNERNAME=\"" + _sourceTable.getSchemaName() + "\" VERSIONNUMBER=\"1\">");

		// Source fields are numbered in the column map's iteration order. Example: columns A,
		// null, B get FIELDNUMBER 1 and 2, because the null entry is skipped before the counter is
		// incremented.
		for (MMDBColumn col : _sourceTable.getColumnMap().values())
		{
			if (col == null)  
				continue;

			// LENGTH and PHYSICALLENGTH receive the same computed value; the definition's types
			// use the source environment's DBMS type rather than each column's own parent.
			sbu.append( "\n\t\t\t\t<SOURCEFIELD BUSINESSNAME=\"\" DATATYPE=\"" + getDataType( _sourceEnvironment.getDBMSType(), col.getDataType()) + "\" DESCRIPTION=\"\" FIELDNUMBER=\"" + (fieldNumber++) + "\" FIELDTYPE=\"ELEMITEM\" HIDDEN=\"NO\" KEYTYPE=\"" + getKeyType(col) + "\" LENGTH=\"" + getDataLength( _sourceEnvironment.getDBMSType(), col.getDataType(), col.getLength()) + "\" LEVEL=\"0\" NAME=\"" + col.getColumnName() + "\" NULLABLE=\"" + getNullableType(col) + "\" OCCURS=\"0\" OFFSET=\"0\" PHYSICALLENGTH=\"" + getDataLength( _sourceEnvironment.getDBMSType(), col.getDataType(), col.getLength()) + "\" PHYSICALOFFSET=\"0\" PICTURETEXT=\"\" PRECISION=\"" + getPrecision( _sourceEnvironment.getDBMSType(), col.getDataType(), col.getPrecision()) + "\" SCALE=\"" + getScale( _sourceEnvironment.getDBMSType(), col.getDataType(), col.getScale()) + "\" USAGE_FLAGS=\"\"/>");
		}

		// Closes the single SOURCE; only the first valid source table chosen in init is written,
		// any other source tables are not.
		sbu.append("\n\t\t\t</SOURCE>");
		//Done with source building
		//All tables from the supporting systems
		for (MMDBSystem system : inpMapping.getSupportSystems().values())
		{
			// Null systems, environments and tables are skipped at each level, so a partly filled
			// support map still produces definitions for its valid tables.
			if (system == null)
				continue;

			for (MMDBEnvironment environment : system.getEnvironmentMap().values())
			{
				if (environment == null)
					continue;

				for (MMDBTable table : environment.getTableMap().values())
				{
					if (table == null)
						continue;

					// Each supporting table, including the P2P tables registered by init, is
					// written as a TARGET definition so that the hub lookups built later can refer
					// to it.
					sbu.append("\n\t\t\t<TARGET BUSINESSNAME=\"\" CONSTRAINT=\"\" DATABASETYPE=\"" + environment.getInformaticaFriendlyDBMSType()   + "\" DESCRIPTION=\"\" NAME=\"" + table.getTableName() + "\" OBJECTVERSION=\"1\" TABLEOPTIONS=\"\" VERSIONNUMBER=\"1\">");

					// Reset per supporting table; without it field numbers would continue from the
					// previous definition.
					fieldNumber = 1;

					for (MMDBColumn col : table.getColumnMap().values())
					{
						if (col == null)
							continue;

						// Target fields carry no LENGTH or OFFSET attributes, unlike the source
						// fields above; types come from the supporting table's own environment.
						sbu.append("\n\t\t\t\t<TARGETFIELD BUSINESSNAME=\"\" DATATYPE=\"" + getDataType(environment.getDBMSType(), col.getDataType())    + "\" DESCRIPTION=\"\" FIELDNUMBER=\"" + (fieldNumber++) + "\" KEYTYPE=\"" + getKeyType(col) + "\" NAME=\"" + col.getColumnName() + "\" NULLABLE=\"" + getNullableType(col) + "\" PICTURETEXT=\"\" PRECISION=\"" + getPrecision(environment.getDBMSType(), col.getDataType(), col.getPrecision()) + "\" SCALE=\"" + getScale(environment.getDBMSType(), col.getDataType(), col.getScale()) + "\"/>");
					}

					sbu.append("\n\t\t\t</TARGET>");
				}
			} 
		}
		//Done with supporting systems
		//Build main target
		sbu.append("\n\t\t\t<TARGET BUSINESSNAME=\"" + _targetTable.getTableName()   + "\" CONSTRAINT=\"\" DATABASETYPE=\"" + _targetEnvironment.getInformaticaFriendlyDBMSType()  + "\" DESCRIPTION=\"\" NAME=\""    + _targetTable.getTableName()   + "\" OBJECTVERSION=\"1\" TABLEOPTIONS=\"\" VERSIONNUMBER=\"1\">");

		// Reset again so the main target's fields start at 1 after the supporting tables.
		fieldNumber = 1;

		for (MMDBColumn col : _targetTable.getColumnMap().values())
		{
			if (col == null)
				continue;
		
			
			// Picks the key used by the router and lookups: a primary-key column whose name does
			// not start with LOAD, compared in upper case. If several qualify, the last one in
			// iteration order wins; with none, the four values stay null and later concatenations
			// write the text null.
			if (col.isPrimaryKey() && !col.getColumnName().toUpperCase().startsWith("LOAD"))
			{
				targetPKColumnName  = col.getColumnName();
				// The key's port type, precision and scale come from the getExpression* helpers
				// with the column's own parent environment, matching how transformation ports are
				// typed elsewhere in this method.
				targetPKDataType    = this.getExpressionDataType(col.getParentTable().getParentEnvironment().getDBMSType(),   col.getDataType());
				targetPKPrecision    = this.getExpressionPrecision(col.getParentTable().getParentEnvironment().getDBMSType(),   col.getDataType(), col.getPrecision());
				targetPKScale    = this.getExpressionScale(col.getParentTable().getParentEnvironment().getDBMSType(),   col.getDataType(), col.getScale());
			}

			// Definition fields use getDataType, getPrecision and getScale with
			// _targetEnvironment, while transformation ports use the getExpression* variants, so
			// the two sets of types are produced separately.
			sbu.append("\n\t\t\t\t<TARGETFIELD BUSINESSNAME=\"\" DATATYPE=\"" + getDataType  (_targetEnvironment.getDBMSType(), col.getDataType())   + "\" DESCRIPTION=\"\" FIELDNUMBER=\"" + (fieldNumber++) + "\" KEYTYPE=\"" + getKeyType(col) + "\" NAME=\"" + col.getColumnName() + "\" NULLABLE=\"" + getNullableType(col) + "\" PICTURETEXT=\"\" PRECISION=\"" + getPrecision( _targetEnvironment.getDBMSType(), col.getDataType(), col.getPrecision()) + "\" SCALE=\"" + getScale( _targetEnvironment.getDBMSType(), col.getDataType(), col.getScale()) + "\"/>");

		}

		// Ends the main target. The reusable lkp_BatchID lookup that follows is fixed text: it
		// looks up LoadCycleId, LoadEndDts and related columns from the batch table by INST and
		// Platform and does not depend on the mapping.
		sbu.append("\n\t\t\t</TARGET>");

		
		//build transformations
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


		// Fixed mapplet around lkp_BatchID: min_lkp_GetLoadCycleId feeds INST and Platform into
		// the lookup's in_INST and in_Platform, the lookup's LoadCycleId and LoadEndDts pass
		// through exp_Fail_Not_Found, whose Fail_NF port calls ABORT when LoadCycleId is null, and
		// mout_lkp_GetLoadCycleId exposes the three results. Its instance of lkp_BatchID overrides
		// the SQL to keep only CurrentInd='Y' rows; the mapping later connects exp_Landing to its
		// inputs and its outputs to exp_CheckChanges.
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
		//End of transformation building
		//Mapping
		sbu.append("\n\t\t\t<MAPPING DESCRIPTION=\"This mapping populates the data into " + _targetTable.getTableName() + " from " + _sourceTable.getTableName() + ".  Process will insert into " + _targetTable.getTableName() + " table if not found.\" ISVALID=\"YES\" NAME=\"" + inpMapping.getMappingInfo().getMapName() + "\" OBJECTVERSION=\"1\" VERSIONNUMBER=\"1\">");
		//Start of expression 1
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"exp_Landing\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Expression\" VERSIONNUMBER=\"1\">");

		// Builds exp_Landing's ports from the mapping's transformations: each transformation
		// contributes ports named after its first valid output column, typed from its input
		// columns.
		for (MMMappingTransformation t : inpMapping.getTransformations())
		{
			// Only the first valid output column is used; a transformation with none contributes
			// no ports and is skipped again in the matching connector loop near the end.
			MMDBColumn col1 =  MMDBColumn.findFirstValidColumn(t.getOutputColumns());
			
			if (col1 == null)  
				continue;
			// Every pass-through port here is INPUT/OUTPUT; the companion out_ ports are written
			// with PORTTYPE OUTPUT directly in the strings.
			String portType = "INPUT/OUTPUT";
			// Reset per transformation so the key branch below does not see an expression from the
			// previous transformation.
			String expression = "";
	
			//build the PK out port 
			if (col1.isPrimaryKey() && !col1.getColumnName().toUpperCase().startsWith("LOAD"))
			{
				// The key branch types its ports from col1 itself, whereas the input-column loop
				// below types them from each input column.
				String colName ;
				String datatype  ;
				String precision ;
				String scale ;

					colName  = col1.getColumnName();
					datatype    = this.getExpressionDataType(col1.getParentTable().getParentEnvironment().getDBMSType(),   col1.getDataType());
					precision   = this.getExpressionPrecision(col1.getParentTable().getParentEnvironment().getDBMSType(),   col1.getDataType(), col1.getPrecision());
					scale   = this.getExpressionScale(col1.getParentTable().getParentEnvironment().getDBMSType(),   col1.getDataType(), col1.getScale());
					// The key's out_ port simply repeats the key value, so no trimming or null
					// replacement is applied to it.
					expression = colName;
		
				//build port 
				sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"" + colName + "\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"" + portType + "\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
	
				// Writes out_<key>, which the connector section never wires into exp_CheckChanges,
				// because that loop only links non-key, non-LOAD columns.
				sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"" + expression + "\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"out_" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
			}

			// One input/output pair is written per non-null input column, so a transformation with
			// two input columns and one output column produces two pairs with the same base name.
			for (MMDBColumn col2 : t.getInputColumns())
			{
				if (col2 == null)  
					continue;

				// Ports are named after the output column, not the input column, so the source
				// qualifier's column col2 lands in a port named for the target column col1.
				String colName = col1.getColumnName();
				// colName2 names the out_ port and differs from colName only in the lookup case,
				// where the prefixes are in_lkp and lkp.
				String colName2 = colName;
				String datatype  ;
				String precision ;
				String scale ;
				// Type, precision and scale follow the input column and its own environment, since
				// that is the value arriving from the source qualifier.
				datatype    = this.getExpressionDataType(col2.getParentTable().getParentEnvironment().getDBMSType(),   col2.getDataType());
				precision   = this.getExpressionPrecision(col2.getParentTable().getParentEnvironment().getDBMSType(),   col2.getDataType(), col2.getPrecision());
				scale   = this.getExpressionScale(col2.getParentTable().getParentEnvironment().getDBMSType(),   col2.getDataType(), col2.getScale());
				// A null lookupOn is treated like an empty one, so the lookup branch is entered
				// only when the trimmed text is non-empty.
				String lkp = (t.getLookupOn() == null ? "" : t.getLookupOn().trim());
				expression = null;

				// The lookup branch assigns a trimming expression only when lookupReferenceMap has
				// a condition on this input column; otherwise expression stays null and the
				// default rule below applies.
				if (lkp.length() > 0)
				{
					// The map is keyed by the whole trimmed lookupOn text, the same key the
					// matching connector loop later uses.
					LookupReference conds = lookupReferenceMap.get(lkp);
					// Looks for the lookup condition whose input side is this source column; its
					// second condition column names the ports written below.
					LookupReference.ConditionCombination cc = conds.findConditionCombinationOn(col2.getColumnName());

					if (cc != null)
					{
						// Example: a condition whose second column is BusKey gives an input port
						// in_lkpBusKey and an output port out_lkpBusKey; the connector section
						// links out_lkpBusKey to in_BusKey on the hub lookup.
						colName = "in_lkp" + cc.getLookupConditionCol2();
						colName2 = "lkp" + cc.getLookupConditionCol2();
						// Lookup inputs are trimmed and nulls replaced by an empty string whatever
						// their data type, so the hub lookup compares clean text values.
						expression = "IIF(ISNULL(in_lkp" + cc.getLookupConditionCol2() + "),'',ltrim(rtrim(in_lkp" + cc.getLookupConditionCol2() + ")))";
					}
					else
					{
						// Leaves expression null so the key check and default-expression rule
						// below apply, as for a transformation without a lookup.
						expression = null;
					}
				}

				// The key port and its out_ port were already written above for this column.
				if (expression == null && col1.isPrimaryKey() && !col1.getColumnName().toUpperCase().startsWith("LOAD"))
					continue;

				// Default expression depends on the port type. Example: col1 CustName typed string
				// gives IIF(ISNULL(CustName),'',ltrim(rtrim(CustName))); typed integer it is just
				// CustName. Only STRING, NSTRING and NTEXT, compared in upper case, get the
				// trimming.
				if (expression == null)
					expression =  ((datatype.toUpperCase().equals("STRING") || datatype.toUpperCase().equals("NSTRING") || datatype.toUpperCase().equals("NTEXT")) ? "IIF(ISNULL(" + col1.getColumnName() + "),'',ltrim(rtrim(" + col1.getColumnName() + ")))" : col1.getColumnName());

				//build port 
				sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"" + colName + "\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"" + portType + "\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
				// The out_ port carries the computed expression; out_RecordSrc, written when a
				// transformation's output column is named RecordSrc, is what the connector section
				// feeds into the mapplet's INST input.
				sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"" + expression + "\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"out_" + colName2 + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
			}
		}

		// Fixed ports appended after all mapping-derived ports: LoadEndDts passes through,
		// CurrLoadEndDts takes the $$CurrLoadDTS parameter, and Platform is the trimmed $$Platform
		// parameter that is wired into the mapplet.
		sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"LoadEndDts\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"LoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>");
		sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" EXPRESSION=\"$$CurrLoadDTS\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"CurrLoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>");
		sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"nstring\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" EXPRESSION=\"ltrim(rtrim($$Platform))\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"Platform\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"30\" SCALE=\"0\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>");
		// Closes exp_Landing; the source qualifier follows, named SQ_ plus the source table name,
		// which the connectors rebuild the same way.
		sbu.append("\n\t\t\t\t</TRANSFORMATION>");
		//End of expression 1
		//Start of SQ
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"SQ_" + _sourceTable.getTableName() + "\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Source Qualifier\" VERSIONNUMBER=\"1\">");
		
		//source filter: changed records only, primary keys not null or empty
		String filter= "CDC_VAL='C'";
		// The filter starts with the fixed CDC_VAL='C' condition and gains one clause pair per
		// primary-key source column.
		StringBuilder filterExpr =new StringBuilder(filter);
		
		// Writes one qualifier port per source column in the column map's order, the same columns
		// the SOURCE definition lists above.
		for (MMDBColumn col : _sourceTable.getColumnMap().values())
		{
			String colName = col.getColumnName();
			// Types come from each column's own parent environment, which for the source table is
			// the environment chosen in init.
			String dbType = col.getParentTable().getParentEnvironment().getDBMSType();
		
			String datatype = this.getExpressionDataType(dbType, col.getDataType());
			String precision = this.getExpressionPrecision(dbType, col.getDataType(), col.getPrecision());
			String scale = this.getExpressionScale(dbType, col.getDataType(), col.getScale());

			// Qualifier ports keep the source column names, so the source-to-qualifier connectors
			// can use the same name on both sides.
			sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
			//build filter manually
			if(col.isPrimaryKey()){
				// Example: primary keys ID and CODE give CDC_VAL='C' AND ID is not null AND ID
				// &lt;&gt;'' AND CODE is not null AND CODE &lt;&gt;''. The angle brackets are
				// pre-escaped because the text goes inside an XML attribute; an XML parser reads
				// them back as <>.
				filterExpr.append(" AND ");
				filterExpr.append(col.getColumnName());
				filterExpr.append(" is not null AND ");
				filterExpr.append(col.getColumnName());
				filterExpr.append(" &lt;&gt;''");
			}
		}
		// The finished filter replaces the initial string only after all columns are visited, so
		// every key clause is included.
		filter = filterExpr.toString();
		// Sql Query and User Defined Join stay empty, so the Source Filter written next is the
		// only row restriction set here.
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Sql Query\" VALUE=\"\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"User Defined Join\" VALUE=\"\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Source Filter\" VALUE=\"" + filter + "\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Number Of Sorted Ports\" VALUE=\"0\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>");
		// Select Distinct is enabled, so identical source rows reach the mapping once.
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Select Distinct\" VALUE=\"YES\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Is Partitionable\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Pre SQL\" VALUE=\"\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Post SQL\" VALUE=\"\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Output is deterministic\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Output is repeatable\" VALUE=\"Never\"/>");
		sbu.append("\n\t\t\t\t</TRANSFORMATION>");
		//End of SQ
		//Start of exp 2
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"exp_CheckChanges\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Expression\" VERSIONNUMBER=\"1\">");
		//Start of port definitions
		StringBuilder       sbInputPorts = new StringBuilder();
		// Two buffers let the HSV_ and HSSV_ ports for all columns be written before the plain
		// input ports, whatever order the columns arrive in.
		StringBuilder       sbVarPorts  = new StringBuilder();

		// Each non-null target column adds ports to exp_CheckChanges; the HSSV_ ports receive the
		// target lookup's values and the plain ports the landing values.
		for (MMDBColumn col : _targetTable.getColumnMap().values())
		{
			if (col == null)  
				continue;

			String colName = col.getColumnName();
			String datatype = this.getExpressionDataType(col.getParentTable().getParentEnvironment().getDBMSType(),         col.getDataType());
			String precision   = this.getExpressionPrecision(col.getParentTable().getParentEnvironment().getDBMSType(),   col.getDataType(), col.getPrecision());
			String scale   = this.getExpressionScale(col.getParentTable().getParentEnvironment().getDBMSType(),   col.getDataType(), col.getScale());

			// The key test matches the one used for targetPKColumnName, so the key gets both HSV_,
			// filled from the hub lookup, and HSSV_, filled from the target lookup.
			if (col.isPrimaryKey() && !colName.toUpperCase().startsWith("LOAD"))
			{
				//PK
				sbVarPorts.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"HSV_" + colName + "\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"HSV_" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
				sbVarPorts.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"HSSV_" + colName + "\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"HSSV_" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
			}
			else
			{
				// Non-key columns, including LOAD-named keys, get only the HSSV_ port for the
				// value found in the target, plus a plain input port below.
				sbVarPorts.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"HSSV_" + colName + "\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"HSSV_" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
				//check for scd
				if(colName.toUpperCase().equals("LOADDTS")){
					// LOADDTS, compared in upper case, gets an ERROR default so a failing value on
					// that port raises a transformation error instead of passing silently.
					sbInputPorts.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" EXPRESSION=\"" + colName + "\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
				}else{
					sbInputPorts.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"" + colName + "\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
				}
			}
		}

		// Appends all HSV_/HSSV_ ports first, then the plain ports, giving the fixed grouping
		// described above.
		sbu.append(sbVarPorts.toString()); //HSV_/HSSV_ ports
		sbu.append(sbInputPorts.toString()); //Input ports
		// CurrLoadEndDts is recomputed here from $$CurrLoadDTS rather than taken from exp_Landing,
		// and is what the router later forwards to the insert path.
		sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" EXPRESSION=\"$$CurrLoadDTS\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"CurrLoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>");
		// Fail_NF is received from the mapplet; routing the mapplet's abort check into this
		// transformation makes its ABORT take effect in this flow.
		sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"nstring\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"Fail_NF\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"Fail_NF\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>");
		// ChangeFound_Ind's expression is produced by generateCheckChangeExpression with the HSSV_
		// prefix, so it compares values found in the target against the incoming ones; the
		// router's groups test it.
		sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" EXPRESSION=\"" + generateCheckChangeExpression("HSSV_") + "\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"ChangeFound_Ind\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>");
		sbu.append("\n\t\t\t\t</TRANSFORMATION>");
		//End of exp 2
		//Start of rtr
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"Router will decide if incoming record is to be inserted into target or to expire(Logically Delete) existing data.\" NAME=\"rtr_" + _targetTable.getTableName() + "Insert_Update\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Router\" VERSIONNUMBER=\"1\">");
		// One pass over the target columns fills the four per-group buffers, which are appended
		// one after another so each group's fields stay contiguous in the output.
		StringBuilder                         sbuInput        = new StringBuilder();
		StringBuilder                         sbuInsert       = new StringBuilder();
		StringBuilder                         sbuUpdate       = new StringBuilder();
		StringBuilder                         sbuDefault      = new StringBuilder();
		// Group conditions: Insert is TRUE when the hub key was found (HSV_ not -1) and the target
		// key was not (HSSV_ = -1), or when both were found and ChangeFound_Ind holds; Update
		// needs both found plus ChangeFound_Ind. Example: HSV 42, HSSV -1 goes to Insert only; 42,
		// 42 with a change goes to both, inserting a new row and expiring the old; HSV -1 falls to
		// DEFAULT1.
		sbu.append("\n\t\t\t\t\t<GROUP DESCRIPTION=\"\" NAME=\"INPUT\" ORDER=\"1\" TYPE=\"INPUT\"/>");
		//append insert group
		sbu.append("\n\t\t\t\t\t<GROUP DESCRIPTION=\"\" EXPRESSION=\"IIF(HSV_" + targetPKColumnName + "&lt;&gt; -1 and HSSV_" + targetPKColumnName + " = -1,TRUE, IIF (HSV_" + targetPKColumnName + "&lt;&gt; -1 and HSSV_" + targetPKColumnName + " &lt;&gt; -1 and ChangeFound_Ind,TRUE,FALSE))\" NAME=\"Insert\" ORDER=\"2\" TYPE=\"OUTPUT\"/>");
		//append default group
		sbu.append("\n\t\t\t\t\t<GROUP DESCRIPTION=\"Path for the data when none of the group conditions are satisfied.\" NAME=\"DEFAULT1\" ORDER=\"4\" TYPE=\"OUTPUT/DEFAULT\"/>");
		//append update group
		sbu.append("\n\t\t\t\t\t<GROUP DESCRIPTION=\"\" EXPRESSION=\"IIF (HSV_" + targetPKColumnName + " &lt;&gt; -1 and HSSV_" + targetPKColumnName + " &lt;&gt; -1 and ChangeFound_Ind,TRUE,FALSE)\" NAME=\"Update\" ORDER=\"3\" TYPE=\"OUTPUT\"/>");
		//build the port groups
		for (MMDBColumn col : _targetTable.getColumnMap().values())
		{
			// Each column adds one INPUT port and one output port per group, with suffix 1 for
			// Insert, 3 for Update and 2 for DEFAULT1; connectors below refer to names such as
			// HSV_<key>1 and HSSV_<key>3, so the suffixes must not change independently.
			if (col == null)  
				continue;

			String colName = col.getColumnName();
			String datatype = this.getExpressionDataType(col.getParentTable().getParentEnvironment().getDBMSType(),            col.getDataType());
			String precision   = this.getExpressionPrecision(col.getParentTable().getParentEnvironment().getDBMSType(),   col.getDataType(), col.getPrecision());
			String scale   = this.getExpressionScale(col.getParentTable().getParentEnvironment().getDBMSType(),   col.getDataType(), col.getScale());

			// Keys are split into LOAD-named keys, which carry HSSV_ and plain ports, and the
			// business key, which carries HSV_ and HSSV_ ports; non-keys carry only their plain
			// port.
			if (col.isPrimaryKey()) //if its a primary key
			{
				//check for scd
				if(colName.toUpperCase().startsWith("LOAD")){ //scd
					// A LOAD-named key passes both the value found in the target and the incoming
					// value, so the Update path can address the existing row by HSSV_LoadDts3.
					sbuInput.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"HSSV_" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
					sbuInput.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
					
					// Each group port names the INPUT port it copies in REF_FIELD; the group
					// suffix keeps output names unique across groups.
					sbuInsert.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert\" NAME=\"HSSV_" + colName + "1" + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"HSSV_" + colName + "\" SCALE=\"" + scale + "\"/>");
					sbuInsert.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert\" NAME=\"" + colName + "1" + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"" + colName + "\" SCALE=\"" + scale + "\"/>");
					
					sbuUpdate.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Update\" NAME=\"HSSV_" + colName + "3" + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"HSSV_" + colName + "\" SCALE=\"" + scale + "\"/>");
					sbuUpdate.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Update\" NAME=\"" + colName + "3" + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"" + colName + "\" SCALE=\"" + scale + "\"/>");
					
					sbuDefault.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"HSSV_" + colName + "2" + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"HSSV_" + colName + "\" SCALE=\"" + scale + "\"/>");
					sbuDefault.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"" + colName + "2" + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"" + colName + "\" SCALE=\"" + scale + "\"/>");
				
				}else{
					// For the business key the router receives both lookups' results, the same two
					// ports its group conditions test against -1.
					sbuInput.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"HSV_" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
					sbuInput.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"HSSV_" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
					
					// The Insert group exposes HSV_<key>1, which the connectors use as the key
					// written to the insert target.
					sbuInsert.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert\" NAME=\"HSV_" + colName + "1" + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"HSV_" + colName + "\" SCALE=\"" + scale + "\"/>");
					sbuInsert.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert\" NAME=\"HSSV_" + colName + "1" + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"HSSV_" + colName + "\" SCALE=\"" + scale + "\"/>");
					
					// The Update group's HSSV_<key>3 carries the key already in the target and
					// feeds upd_Update, so the expire step updates the existing row.
					sbuUpdate.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Update\" NAME=\"HSV_" + colName + "3" + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"HSV_" + colName + "\" SCALE=\"" + scale + "\"/>");
					sbuUpdate.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Update\" NAME=\"HSSV_" + colName + "3" + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"HSSV_" + colName + "\" SCALE=\"" + scale + "\"/>");

					sbuDefault.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"HSV_" + colName + "2" + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"HSV_" + colName + "\" SCALE=\"" + scale + "\"/>");
					sbuDefault.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"HSSV_" + colName + "2" + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"HSSV_" + colName + "\" SCALE=\"" + scale + "\"/>");
				}

			}
			else
			{
				// Non-key columns are copied to all three groups under the same base name with the
				// group suffix.
				sbuInput.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
				sbuInsert.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert\" NAME=\"" + colName + "1" + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"" + colName + "\" SCALE=\"" + scale + "\"/>");
				sbuUpdate.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Update\" NAME=\"" + colName + "3" + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"" + colName + "\" SCALE=\"" + scale + "\"/>");
				sbuDefault.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"" + colName + "2" + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"" + colName + "\" SCALE=\"" + scale + "\"/>");
			}
		}

		//append ports for 'CurrLoadEndDts'
		sbuInput.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"CurrLoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"29\" SCALE=\"9\"/>");
		// CurrLoadEndDts and ChangeFound_Ind are not target columns, so their router ports are
		// added separately after the column loop, again in all four buffers.
		sbuInsert.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert\" NAME=\"CurrLoadEndDts1\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"CurrLoadEndDts\" SCALE=\"9\"/>");
		sbuUpdate.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Update\" NAME=\"CurrLoadEndDts3\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"CurrLoadEndDts\" SCALE=\"9\"/>");
		sbuDefault.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"CurrLoadEndDts2\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"CurrLoadEndDts\" SCALE=\"9\"/>");
		//append ports for 'ChangeFound_Ind'
		sbuInput.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"ChangeFound_Ind\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"10\" SCALE=\"0\"/>");
		// ChangeFound_Ind is an INPUT port so the Insert and Update group expressions can
		// reference it.
		sbuInsert.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert\" NAME=\"ChangeFound_Ind1\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"ChangeFound_Ind\" SCALE=\"0\"/>");
		sbuUpdate.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Update\" NAME=\"ChangeFound_Ind3\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"ChangeFound_Ind\" SCALE=\"0\"/>");
		sbuDefault.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"ChangeFound_Ind2\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"ChangeFound_Ind\" SCALE=\"0\"/>");
		
		// Order matters: the INPUT ports come first, then the Insert, Update and DEFAULT1 groups
		// in that order.
		sbu.append(sbuInput.toString());
		sbu.append(sbuInsert.toString());
		sbu.append(sbuUpdate.toString());
		sbu.append(sbuDefault.toString());
		
		// Closes the router; its name, rtr_ plus target table plus Insert_Update, is rebuilt by
		// string concatenation in every connector that touches it.
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>");
		sbu.append("\n\t\t\t\t</TRANSFORMATION>");
		//End of rtr
		//Start of upd
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"upd_Update\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Update Strategy\" VERSIONNUMBER=\"1\">");
		// upd_Update carries only the key, LoadDts and LoadEndDts, the three values the update
		// target receives below, and flags rows with DD_UPDATE.
		sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + targetPKDataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"" + targetPKColumnName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + targetPKPrecision + "\" SCALE=\"" + targetPKScale + "\"/>");
		//append ports for LoadDts & LoadEndDts
		sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"LoadDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>");
		// Fixed date/time ports with precision 29 and scale 9, the same size as the other date
		// ports in this method.
		sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"LoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>");
		// Rejected rows are forwarded rather than dropped, for this strategy and for the insert
		// strategy below.
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Strategy Expression\" VALUE=\"DD_UPDATE\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Forward Rejected Rows\" VALUE=\"YES\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>");
		sbu.append("\n\t\t\t\t</TRANSFORMATION>");
		//End of upd
		//start of updt
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"Update Strategy to Insert \" NAME=\"updt_" + _targetTable.getTableName() + "Insert\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Update Strategy\" VERSIONNUMBER=\"1\">");
		// updt_<target>Insert has one INPUT/OUTPUT port per non-null target column, so every
		// target column can be written on insert.
		for (MMDBColumn col : _targetTable.getColumnMap().values())
		{
			if (col == null)  
				continue;

			String colName = col.getColumnName();
			String datatype = this.getExpressionDataType(col.getParentTable().getParentEnvironment().getDBMSType(),            col.getDataType());
			String precision   = this.getExpressionPrecision(col.getParentTable().getParentEnvironment().getDBMSType(),   col.getDataType(), col.getPrecision());
			String scale   = this.getExpressionScale(col.getParentTable().getParentEnvironment().getDBMSType(),   col.getDataType(), col.getScale());

			sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
		}

		// Extra port not in the target, from which the connectors fill the insert target's
		// LoadEndDts column.
		sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"CurrLoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>");
		// Flags every row passing this transformation for insert.
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Strategy Expression\" VALUE=\"DD_INSERT\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Forward Rejected Rows\" VALUE=\"YES\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>");
		sbu.append("\n\t\t\t\t</TRANSFORMATION>");
		//end of updt
		//lkp - target
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"Lookup to determine if primary key exists in HSat table " + _targetTable.getTableName()   + ". \" NAME=\"lkp_" + _targetTable.getTableName() + "\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Lookup Procedure\" VERSIONNUMBER=\"1\">");
		// Starts the lookup on the target table itself, which finds the current row for the
		// business key.
		String lkpCond = "";
		
		//build the ports
		for (MMDBColumn col : _targetTable.getColumnMap().values())
		{
			// Lookup ports mirror the target columns; each column's type again comes from its own
			// parent environment.
			String colName = col.getColumnName();
			String datatype = this.getExpressionDataType(col.getParentTable().getParentEnvironment().getDBMSType(),            col.getDataType());
			String precision   = this.getExpressionPrecision(col.getParentTable().getParentEnvironment().getDBMSType(),   col.getDataType(), col.getPrecision());
			String scale   = this.getExpressionScale(col.getParentTable().getParentEnvironment().getDBMSType(),   col.getDataType(), col.getScale());
			// Integer ports default to -1, the same value the router's conditions compare HSV_ and
			// HSSV_ against when deciding between insert and update.
			String def = ((datatype != null && datatype.toUpperCase().equals("INTEGER")) ? "-1" : "");
			if(col.isPrimaryKey()){
				if(!colName.toUpperCase().startsWith("LOAD")){
					lkpCond = colName + " = Link_" + colName;
					// The business key is the return port, with an in_<key> input port beside it;
					// the lookup condition below is <key> = in_<key>.
					sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"" + def + "\" DESCRIPTION=\"\" NAME=\"" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/RETURN/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
					sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"" + def + "\" DESCRIPTION=\"\" NAME=\"in_" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
				}else{
					// LOAD-named keys are plain lookup outputs and take no part in the condition.
					sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"" + def + "\" DESCRIPTION=\"\" NAME=\"" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
				}
			}else{
				sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"" + def + "\" DESCRIPTION=\"\" NAME=\"" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
			}
		}

		//Hard coded
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Sql Override\" VALUE=\"\"/>");
		// Table name and connection come from session parameters ($ParamTgtTable2, $Target) rather
		// than from the target's metadata.
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup table name\" VALUE=\"$ParamTgtTable2\"/>");
		// Only rows with RecordSrc equal to $$INST and LoadEndDts equal to $$CurrLoadDTS are
		// cached, so a key matches only a row carrying that load timestamp.
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Source Filter\" VALUE=\"RecordSrc=$$INST and LoadEndDts='$$CurrLoadDTS'\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup caching enabled\" VALUE=\"YES\"/>");
		// With Use Any Value, several matching rows do not stop the session; one of them is
		// returned.
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup policy on multiple match\" VALUE=\"Use Any Value\"/>");
		// Uses the key chosen during the main target pass; the in_ port it names is the one
		// written above for the same column.
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup condition\" VALUE=\"" + targetPKColumnName + " = in_" + targetPKColumnName + "\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Connection Information\" VALUE=\"$Target\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Source Type\" VALUE=\"Database\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Recache if Stale\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache directory name\" VALUE=\"$PMCacheDir\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache initialize\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache persistent\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Data Cache Size\" VALUE=\"Auto\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Index Cache Size\" VALUE=\"Auto\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Dynamic Lookup Cache\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Synchronize Dynamic Cache\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Output Old Value On Update\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Dynamic Cache Condition\" VALUE=\"TRUE\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Cache File Name Prefix\" VALUE=\"\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Re-cache from lookup source\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Insert Else Update\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Else Insert\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Datetime Format\" VALUE=\"\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Thousand Separator\" VALUE=\"None\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Decimal Separator\" VALUE=\".\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Case Sensitive String Comparison\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Null ordering\" VALUE=\"Null Is Highest Value\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Sorted Input\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup source is static\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Pre-build lookup cache\" VALUE=\"Auto\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Subsecond Precision\" VALUE=\"6\"/>");
		// Closes the target lookup; the lookups on the supporting tables follow, one per table.
		sbu.append("\n\t\t\t\t</TRANSFORMATION>");
		//End lkp- target

		//lkp - supporting hubs
		lkpCond = "";
		
		// Writes one complete lookup transformation per non-null support table, including the
		// attribute block, which sits inside the innermost loop.
		for (MMDBSystem  system : inpMapping.getSupportSystems().values())
		{
			if (system == null)
				continue;

			for (MMDBEnvironment environment : system.getEnvironmentMap().values())
			{
				if (environment == null)
					continue;

				for (MMDBTable table : environment.getTableMap().values()){
					if (table == null)
						continue;

					String tableName = table.getTableName();
					// Takes the first three characters of the table name; a name shorter than
					// three characters makes substring throw StringIndexOutOfBoundsException and
					// stops the export.
					String schemaName = tableName.substring(0,3);

					// Named lkp_ plus the support table name, the same pattern used for the lookup
					// instances and connectors.
					sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"Lookup to determine if primary key exists in HUB table " + tableName   + ". \" NAME=\"lkp_" + tableName + "\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Lookup Procedure\" VERSIONNUMBER=\"1\">");
					fieldNumber = 1;
					// Reset per table so the condition holds only this table's columns.
					lkpCond = "";
					//build the ports
					for (MMDBColumn col : table.getColumnMap().values()){
						if (col == null)
							continue;


						// Columns whose names start with LOAD, in upper case, are left out of this
						// lookup entirely.
						String colName = col.getColumnName();
						String datatype = this.getExpressionDataType(environment.getDBMSType(), col.getDataType());
						String precision   = this.getExpressionPrecision(environment.getDBMSType(),   col.getDataType(), col.getPrecision());
						String scale   = this.getExpressionScale(environment.getDBMSType(),   col.getDataType(), col.getScale());
						// Same -1 integer default as the target lookup, so a hub miss reaches HSV_
						// as -1.
						String def = ((datatype != null && datatype.toUpperCase().equals("INTEGER")) ? "-1" : "");
						if(!colName.toUpperCase().startsWith("LOAD")){
							
							// The support table's key becomes the return port, whose value the
							// connectors pass to HSV_<key> and to the target lookup's in_<key>.
							if(col.isPrimaryKey()){
								//PK
								sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"" + def + "\" DESCRIPTION=\"\" NAME=\"" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/RETURN/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
							}else{
								// RecordSrc is returned but not matched on; rows are restricted to
								// the current record source by the source filter $$INST instead.
								if(colName.toUpperCase().equals("RECORDSRC"))
									sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"" + def + "\" DESCRIPTION=\"\" NAME=\"" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
								else{
									// Every other column is matched on. Example: HubKey (key),
									// RecordSrc, BusKey1, BusKey2 and LoadDts give the condition
									// BusKey1 = in_BusKey1 AND BusKey2 = in_BusKey2.
									sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"" + def + "\" DESCRIPTION=\"\" NAME=\"" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
									sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"" + def + "\" DESCRIPTION=\"\" NAME=\"in_" + colName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
									if(lkpCond.length() > 0){
										// The separator is added only once the condition already
										// has text, so the result never starts with AND.
										lkpCond += " AND ";
									}
									lkpCond = lkpCond + colName + " = in_" + colName;
								}
							}
						}
					}
		
		
		//Hard coded
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Sql Override\" VALUE=\"\"/>");
		// Written for each hub lookup, so the lkpCond used here is the one built for that
		// support table.
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup table name\" VALUE=\"$ParamTgtTable1\"/>");
		// The filter limits the cache to rows whose RecordSrc equals the $$INST parameter.
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Source Filter\" VALUE=\"RecordSrc=$$INST\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup caching enabled\" VALUE=\"YES\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup policy on multiple match\" VALUE=\"Use Any Value\"/>");
		// A table whose columns are all keys, LOAD-named or RecordSrc yields an empty condition
		// here.
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup condition\" VALUE=\"" + lkpCond + "\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Connection Information\" VALUE=\"$Target\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Source Type\" VALUE=\"Database\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Recache if Stale\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache directory name\" VALUE=\"$PMCacheDir\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache initialize\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache persistent\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Data Cache Size\" VALUE=\"Auto\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Index Cache Size\" VALUE=\"Auto\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Dynamic Lookup Cache\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Synchronize Dynamic Cache\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Output Old Value On Update\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Dynamic Cache Condition\" VALUE=\"TRUE\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Cache File Name Prefix\" VALUE=\"\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Re-cache from lookup source\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Insert Else Update\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Else Insert\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Datetime Format\" VALUE=\"\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Thousand Separator\" VALUE=\"None\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Decimal Separator\" VALUE=\".\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Case Sensitive String Comparison\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Null ordering\" VALUE=\"Null Is Highest Value\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Sorted Input\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup source is static\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Pre-build lookup cache\" VALUE=\"Auto\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Subsecond Precision\" VALUE=\"6\"/>");
		// Closes this support table's lookup before the loop moves on to the next table.
		sbu.append("\n\t\t\t\t</TRANSFORMATION>");
				}
			}
		}
		//end lkp - supporting hubs


		//instances
		sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"" + _targetTable.getTableName() + "_Insert\" TRANSFORMATION_NAME=\"" + _targetTable.getTableName()   + "\" TRANSFORMATION_TYPE=\"Target Definition\" TYPE=\"TARGET\"/>");
		// The same target definition is instantiated twice, as <target>_Insert and
		// <target>_Update, so inserts and expiring updates can be wired separately.
		sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"" + _targetTable.getTableName() + "_Update\" TRANSFORMATION_NAME=\"" + _targetTable.getTableName()   + "\" TRANSFORMATION_TYPE=\"Target Definition\" TYPE=\"TARGET\"/>");
		// The source instance names its DBD after the source environment, matching DBDNAME on the
		// SOURCE definition.
		sbu.append("\n\t\t\t\t<INSTANCE DBDNAME=\"" + _sourceEnvironment.getEnvironmentName() + "\" "
				+ "DESCRIPTION=\"\" "
				+ "NAME=\"" + _sourceTable.getTableName() + "\" "
				+ "TRANSFORMATION_NAME=\"" + _sourceTable.getTableName() + "\" "
				+ "TRANSFORMATION_TYPE=\"Source Definition\" TYPE=\"SOURCE\"/>");
		//reusable mapplet
		sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"mplt_GetLoadCycleId\" REUSABLE=\"YES\" TRANSFORMATION_NAME=\"mplt_GetLoadCycleId\" TRANSFORMATION_TYPE=\"Mapplet\" TYPE=\"MAPPLET\"/>");
		// exp_Landing and the source qualifier instances reuse their transformation names, so the
		// connector strings below refer to them directly.
		sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"exp_Landing\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"exp_Landing\" TRANSFORMATION_TYPE=\"Expression\" TYPE=\"TRANSFORMATION\"/>");
		sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"SQ_" + _sourceTable.getTableName() + "\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"SQ_" + _sourceTable.getTableName() + "\" TRANSFORMATION_TYPE=\"Source Qualifier\" TYPE=\"TRANSFORMATION\">");
		// Ties the qualifier instance to the source instance it reads from.
		sbu.append("\n\t\t\t\t\t<ASSOCIATED_SOURCE_INSTANCE NAME=\"" + _sourceTable.getTableName() + "\"/>");
		sbu.append("\n\t\t\t\t</INSTANCE>");
		//exp_CheckChanges
		sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"exp_CheckChanges\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"exp_CheckChanges\" TRANSFORMATION_TYPE=\"Expression\" TYPE=\"TRANSFORMATION\"/>");
		//router
		sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"Router will decide if incoming record is to be inserted into targer or to expire(Logically Delete) existing data.\" NAME=\"rtr_" + _targetTable.getTableName() + "Insert_Update\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"rtr_" + _targetTable.getTableName() + "Insert_Update\" TRANSFORMATION_TYPE=\"Router\" TYPE=\"TRANSFORMATION\"/>");
		//upd_Update
		sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"upd_Update\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"upd_Update\" TRANSFORMATION_TYPE=\"Update Strategy\" TYPE=\"TRANSFORMATION\"/>");
		//updt_<target>Insert
		sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"Update Strategy to Insert \" NAME=\"updt_" + _targetTable.getTableName() + "Insert\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"updt_" + _targetTable.getTableName() + "Insert\" TRANSFORMATION_TYPE=\"Update Strategy\" TYPE=\"TRANSFORMATION\"/>");
		//lkp
		sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"Lookup to determine if primary key exists in HSat table. \" NAME=\"lkp_" + _targetTable.getTableName() + "\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"lkp_" + _targetTable.getTableName() + "\" TRANSFORMATION_TYPE=\"Lookup Procedure\" TYPE=\"TRANSFORMATION\"/>");
		
		// Hub lookup instances are created from the lookup references, not from the support
		// tables; each refers by TRANSFORMATION_NAME to lkp_<table>, the same pattern the
		// support-table lookups use.
		for (LookupReference lkpRef : lookupReferenceMap.values())
		{
			// The instance and transformation names are identical, so connectors can address
			// either by lkp_ plus the table name.
			sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"Lookup to determine if primary key exists in HUB table. \" NAME=\"lkp_" + lkpRef.getLookupTable() + "\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"lkp_" + lkpRef.getLookupTable() + "\" TRANSFORMATION_TYPE=\"Lookup Procedure\" TYPE=\"TRANSFORMATION\"/>");
		}

		//connectors 
		ArrayList<String> conns  = new ArrayList<String>();
		// The conns list is shared by every connectorToXML call in this method; the first links
		// each source column to the qualifier port of the same name.
		for (MMDBColumn col : _sourceTable.getColumnMap().values()){
			if (col == null)  
				continue;

			// Connector arguments are ordered from-field, from-instance, from-type, then to-field,
			// to-instance, to-type.
			connectorToXML(sbu, conns,
					col.getColumnName(), _sourceTable.getTableName(),
					"Source Definition",
					col.getColumnName(), "SQ_" + _sourceTable.getTableName(),
					"Source Qualifier");
		}

		// For each target column, connects the column's path through the whole chain: insert
		// strategy to insert target, landing and target lookup into exp_CheckChanges, then through
		// the router to the insert strategy.
		for (MMDBColumn col : _targetTable.getColumnMap().values()){

			//start - target
			if (col == null)  
				continue;
			// The inserted row's LoadEndDts is taken from CurrLoadEndDts, that is $$CurrLoadDTS,
			// not from a landing value.
			if(col.getColumnName().toUpperCase().equals("LOADENDDTS")){

				connectorToXML(sbu, conns,
						"CurrLoadEndDts", "updt_" + _targetTable.getTableName() + "Insert",
						"Update Strategy",
						col.getColumnName(), _targetTable.getTableName() + "_Insert",
						"Target Definition");
			}
			else{
				// All other columns keep their names from updt_<target>Insert to the insert
				// target.
				connectorToXML(sbu, conns,
						col.getColumnName(), "updt_" + _targetTable.getTableName() + "Insert",
						"Update Strategy",
						col.getColumnName(), _targetTable.getTableName() + "_Insert",
						"Target Definition");
			}

			//reg flow to out exp and to lkp
			if(!col.isPrimaryKey() && !col.getColumnName().toUpperCase().startsWith("LOAD")){
				//exp output port to input port
				connectorToXML(sbu, conns,
						"out_" + col.getColumnName(), "exp_Landing",
						"Expression",
						col.getColumnName(), "exp_CheckChanges",
						"Expression");
			}

			//reg to shadow flow to exp and router
			connectorToXML(sbu, conns,
					col.getColumnName(), "lkp_" + _targetTable.getTableName(),
					"Lookup Procedure",
					"HSSV_" +col.getColumnName(), "exp_CheckChanges",
					"Expression");

			//for pks write out HSV_/HSSV_ from exp to router
			if(col.isPrimaryKey() && !col.getColumnName().toUpperCase().startsWith("LOAD")){
				// The business key crosses from exp_CheckChanges to the router as both HSV_ and
				// HSSV_, the two ports the group conditions test.
				connectorToXML(sbu, conns,
						"HSV_" +col.getColumnName(), "exp_CheckChanges",
						"Expression",
						"HSV_" +col.getColumnName(), "rtr_" + _targetTable.getTableName() + "Insert_Update",
						"Router");
				connectorToXML(sbu, conns,
						"HSSV_" +col.getColumnName(), "exp_CheckChanges",
						"Expression",
						"HSSV_" +col.getColumnName(), "rtr_" + _targetTable.getTableName() + "Insert_Update",
						"Router");
			}
			else{
				// Non-key columns and LOAD-named keys reach the router under their plain names.
				connectorToXML(sbu, conns,
						col.getColumnName(), "exp_CheckChanges",
						"Expression",
						col.getColumnName(), "rtr_" + _targetTable.getTableName() + "Insert_Update",
						"Router");
			}

			//write out from router to upd insert
			//pks
			if(col.isPrimaryKey() && !col.getColumnName().toUpperCase().startsWith("LOAD")){
				// On insert the key comes from HSV_<key>1, the hub lookup's value, so a new row
				// receives the hub's key.
				connectorToXML(sbu, conns,
						"HSV_" + col.getColumnName()+ "1",  "rtr_" + _targetTable.getTableName() + "Insert_Update",
						"Router",
						col.getColumnName(), "updt_" + _targetTable.getTableName() + "Insert",
						"Update Strategy");
			}else{
				// Other columns use the Insert group's <col>1 port.
				connectorToXML(sbu, conns,
						col.getColumnName()+ "1",  "rtr_" + _targetTable.getTableName() + "Insert_Update",
						"Router",
						col.getColumnName(), "updt_" + _targetTable.getTableName() + "Insert",
						"Update Strategy");
			}
			//scd
			if(col.isPrimaryKey() && col.getColumnName().toUpperCase().startsWith("LOAD")){
				// LOAD-named keys also go from the Insert group's <col>1 port to the insert
				// strategy.
				connectorToXML(sbu, conns,
						col.getColumnName()+ "1",  "rtr_" + _targetTable.getTableName() + "Insert_Update",
						"Router",
						col.getColumnName(), "updt_" + _targetTable.getTableName() + "Insert",
						"Update Strategy");
			}

			//target end		 
		}

		//target - update strategy
		//pk
		connectorToXML(sbu, conns,
				targetPKColumnName, "upd_Update",
				"Update Strategy",
				targetPKColumnName, _targetTable.getTableName()+"_Update",
				"Target Definition");
		//scd
		//LoadDts
		connectorToXML(sbu, conns,
				"LoadDts", "upd_Update",
				"Update Strategy",
				"LoadDts", _targetTable.getTableName()+"_Update",
				"Target Definition");
		//LoadEndDts
		connectorToXML(sbu, conns,
				"LoadEndDts", "upd_Update",
				"Update Strategy",
				"LoadEndDts", _targetTable.getTableName()+"_Update",
				"Target Definition");

		//start - reusable mapplet links
		//from mplt to exp
		connectorToXML(sbu, conns,
				"LoadCycleId", "mplt_GetLoadCycleId",
				"Mapplet",
				"LoadCycleId", "exp_CheckChanges",
		"Expression");

		// Fail_NF is wired into exp_CheckChanges so the mapplet's abort check is part of this
		// flow.
		connectorToXML(sbu, conns,
				"Fail_NF", "mplt_GetLoadCycleId",
				"Mapplet",
				"Fail_NF", "exp_CheckChanges",
				"Expression");

		// The batch lookup's LoadEndDts feeds exp_CheckChanges' LoadEndDts port, which the router
		// later passes to upd_Update as LoadEndDts3.
		connectorToXML(sbu, conns,
				"LoadEndDts", "mplt_GetLoadCycleId",
				"Mapplet",
				"LoadEndDts", "exp_CheckChanges",
		"Expression");

		//to get inst/platform
		connectorToXML(sbu, conns,
				"out_RecordSrc", "exp_Landing",
				"Expression",
				"INST", "mplt_GetLoadCycleId",
		"Mapplet");

		// Platform from exp_Landing, computed from $$Platform, fills the mapplet's Platform input
		// next to INST.
		connectorToXML(sbu, conns,
				"Platform", "exp_Landing",
				"Expression",
				"Platform", "mplt_GetLoadCycleId",
				"Mapplet");
		//end - reusable mapplet links

		//lkps to exp
		//connect up each of the lookup reference inputs to exp
		for (LookupReference lkpRef : lookupReferenceMap.values())
		{
			// For each lookup reference, feeds its condition inputs from exp_Landing and routes
			// its returned key onward.
			if (lkpRef == null)
				continue;

			//connect the in fields
			for (LookupReference.ConditionCombination cc : lkpRef.getConditionCombinations())
			{
				// Null combinations are skipped, so each remaining condition adds exactly one
				// connector.
				if (cc == null)
					continue;
				//from out_lkp<col>
				//to in_<col>

				String fromCol = "out_lkp" + cc.getLookupConditionCol2();
				// Matches the port exp_Landing created in the lookup case: out_lkp plus the
				// condition's second column.
				String fromInst = "exp_Landing";
				String fromInstType = "Expression";
				// The hub lookup's input port is in_ plus the same column name, as created in the
				// support-table lookup loop.
				String toCol = "in_" + cc.getLookupConditionCol2();
				String toInst = "lkp_" + lkpRef.getLookupTable();
				String toInstType = "Lookup Procedure";

				connectorToXML(sbu, conns,
						fromCol, fromInst,
						fromInstType,
						toCol, toInst,
						toInstType);
			}
			//connect the return field to exp_CheckChanges
			//from <col>
			//to HSV_<col>
			MMDBColumn refColumn = lkpRef.getLookupReferenceColumn();

			// The return link is made only for a non-null reference column that is a primary key.
			if (refColumn != null)
			{
				if (refColumn.isPrimaryKey())
				{
					// Fills HSV_<key> in exp_CheckChanges from the hub lookup's return port, which
					// the router tests against -1.
					String fromCol = refColumn.getColumnName();
					String fromInst = "lkp_" + lkpRef.getLookupTable();
					String fromInstType = "Lookup Procedure";

					String toCol = "HSV_" + refColumn.getColumnName();					
					String toInst = "exp_CheckChanges";
					String toInstType  = "Expression";

					connectorToXML(sbu, conns,
							fromCol, fromInst,
							fromInstType,
							toCol, toInst,
							toInstType);
				}
			}
			
			//link back to the primary lookup
			if (refColumn != null && refColumn.isPrimaryKey())
			{
				//from <COL>
				//to in_<col>
				String fromCol = refColumn.getColumnName();
				// Chains the lookups: the key found in the hub is also the input key for the
				// target lookup.
				String fromInst = "lkp_" + lkpRef.getLookupTable();
				String fromInstType = "Lookup Procedure";

				// The target lookup declares in_ only for its business key, so this link lands on
				// an existing port when the hub's key column has the same name.
				String toCol = "in_" + refColumn.getColumnName();					
				String toInst = "lkp_" + _targetTable.getTableName();
				String toInstType  = "Lookup Procedure";

				connectorToXML(sbu, conns,
						fromCol, fromInst,
						fromInstType,
						toCol, toInst,
						toInstType);
			}			
		}

		//reg to input exp
		for (MMMappingTransformation t : inpMapping.getTransformations())
		{
			// Connects the source qualifier into exp_Landing using the same per-transformation
			// rules that created exp_Landing's ports, so the names on both sides agree.
			MMDBColumn col1 =  MMDBColumn.findFirstValidColumn(t.getOutputColumns());

			if (col1 == null)  
				continue;
			// Each input column produces at most one connector, from its qualifier port to the
			// exp_Landing port chosen below.
			for (MMDBColumn col2 : t.getInputColumns())
			{
				if (col2 == null)  
					continue;

				//from col2 -> SQ_table
				//to col1 -> exp_Landing

				String colName = col1.getColumnName();
				// Same trimmed key for lookupReferenceMap as used when the ports were built.
				String lkp = (t.getLookupOn() == null ? "" : t.getLookupOn().trim());

				if (lkp.length() > 0)
				{
					LookupReference lkpRef = lookupReferenceMap.get(lkp);
					// Uses the same condition search as the port-building loop, so the connector
					// and port are chosen under the same condition.
					LookupReference.ConditionCombination cc = lkpRef.findConditionCombinationOn(col2.getColumnName());

					if (cc != null)
					{
						String fromTab = "SQ_" + _sourceTable.getTableName();
						String txFromInst = "Source Qualifier";
						String toTab  =  "exp_Landing";
						String txToInst = "Expression";
						// In the lookup case the target port is in_lkp plus the condition column,
						// the input port written for that case.
						String toCol = "in_lkp" + cc.getLookupConditionCol2();
						connectorToXML(sbu, conns,
								col2.getColumnName(), fromTab,
								txFromInst,                              
								toCol, toTab,
								txToInst);
					}
					else
					{
						// With a lookup but no matching condition, key output columns get no input
						// connector.
						if (!col1.isPrimaryKey())
						{
							String fromTab = "SQ_" + _sourceTable.getTableName();
							String txFromInst = "Source Qualifier";
							String toTab  = "exp_Landing";
							String txToInst = "Expression";
							String toCol = colName;
							connectorToXML(sbu, conns,
									col2.getColumnName(), fromTab,
									txFromInst,                              
									toCol, toTab,
									txToInst);
						}
					}
				}
				else
				{
					// Without a lookup, the qualifier column goes into the exp_Landing port named
					// after the output column.
					String fromTab = "SQ_" + _sourceTable.getTableName();
					String txFromInst = "Source Qualifier";
					String toTab  = "exp_Landing";
					String txToInst = "Expression";
					connectorToXML(sbu, conns,
							col2.getColumnName(), fromTab,
							txFromInst,                              
							colName, toTab,
							txToInst);
				}
			}
		}

		//reg from exp 2 to router
		connectorToXML(sbu, conns,
				"HSSV_LoadDts", "exp_CheckChanges",
				"Expression",
				"HSSV_LoadDts", "rtr_" + _targetTable.getTableName() + "Insert_Update",
				"Router");
		//scd from cur load end dts
		connectorToXML(sbu, conns,
				"CurrLoadEndDts", "exp_CheckChanges",
				"Expression",
				"CurrLoadEndDts", "rtr_" + _targetTable.getTableName() + "Insert_Update",
				"Router");
		//scd changefound ind
		connectorToXML(sbu, conns,
				"ChangeFound_Ind", "exp_CheckChanges",
				"Expression",
				"ChangeFound_Ind", "rtr_" + _targetTable.getTableName() + "Insert_Update",
				"Router");

		//router to upd insert
		//scd - currloadenddts1
		connectorToXML(sbu, conns,
				"CurrLoadEndDts1",  "rtr_" + _targetTable.getTableName() + "Insert_Update",
				"Router",
				"CurrLoadEndDts", "updt_" + _targetTable.getTableName() + "Insert",
				"Update Strategy");
		//pk
		connectorToXML(sbu, conns,
				"HSSV_" + targetPKColumnName + "3",  "rtr_" + _targetTable.getTableName() + "Insert_Update",
				"Router",
				targetPKColumnName, "upd_Update",
				"Update Strategy");
		//scd to upd_update
		connectorToXML(sbu, conns,
				"HSSV_LoadDts3",  "rtr_" + _targetTable.getTableName() + "Insert_Update",
				"Router",
				"LoadDts", "upd_Update",
				"Update Strategy");
		// Update path: the Update group's HSSV_<key>3, HSSV_LoadDts3 and LoadEndDts3 fill
		// upd_Update's key, LoadDts and LoadEndDts; these names exist only if the target has
		// columns named LoadDts and LoadEndDts.
		connectorToXML(sbu, conns,
				"LoadEndDts3",  "rtr_" + _targetTable.getTableName() + "Insert_Update",
				"Router",
				"LoadEndDts", "upd_Update",
				"Update Strategy");

		//Load Order
		sbu.append("\n\t\t\t\t<TARGETLOADORDER ORDER=\"1\" TARGETINSTANCE=\"" + _targetTable.getTableName()   + "_Insert\"/>");
		// Both target instances are given load order 1.
		sbu.append("\n\t\t\t\t<TARGETLOADORDER ORDER=\"1\" TARGETINSTANCE=\"" + _targetTable.getTableName()   + "_Update\"/>");
		//mapping variables
		sbu.append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$INST\" PRECISION=\"30\" SCALE=\"0\" USERDEFINED=\"YES\"/>");
		// Declares the parameters used in this mapping's expressions and filters; the mapplet
		// declares its own copies with their own defaults.
		sbu.append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$Platform\" PRECISION=\"30\" SCALE=\"0\" USERDEFINED=\"YES\"/>");
		sbu.append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$CurrLoadDTS\" PRECISION=\"29\" SCALE=\"9\" USERDEFINED=\"YES\"/>");
		sbu.append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$BatchLoadCycleTable\" PRECISION=\"100\" SCALE=\"0\" USERDEFINED=\"YES\"/>");
		//end of mapping
		sbu.append("\n\t\t\t\t<ERPINFO/>");
		// Closes the mapping; the folder, repository and POWERMART elements opened in the header
		// are closed in reverse order.
		sbu.append("\n\t\t\t</MAPPING>");
		//end of folder
		sbu.append("\n\t\t</FOLDER>");
		//end repository
		sbu.append("\n\t</REPOSITORY>");
		//end powermart
		sbu.append("\n</POWERMART>");

		// Returns the whole document; nothing is written to disk or cached by this method.
		return sbu.toString();
	}

}
