package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMEnvironmentMap;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.brivonix.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SSISUtil {

	private static final Logger logger = LogManager.getLogger(SSISUtil.class);

	private static final String DATATYPE_CONVERSION_MAP_FILE_DIR = "/WEB-INF/classes/com/ads/mm/etl/xml/prop/";
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_DBTYPE = "DBTYPE";
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_SSIS = "SSIS";
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_ETL = "ETL";
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_EXTENSION = "properties";
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT = "DBTYPE2ETL.properties";
	private static final String DATATYPE_CONVERSION_MAP_KEY_DEFAULT = "DEFAULT";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_NAME	= "NAME";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_LENGTH = "LENGTH";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_CODEPAGE = "CODEPAGE";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_EXPRESSION_DATATYPE = "EXPRESSION_DATATYPE";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_CAST_DATATYPE = "CAST_DATATYPE";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_DELIMITER = ",";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_DEFAULT_DATATYPE = "wstr";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_DEFAULT_LENGTH = "%";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_DEFAULT_CODEPAGE = "0";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_DEFAULT_PRECISION = "0";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_DEFAULT_EXPRESSION_DATATYPE = "System.String";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_DEFAULT_CAST_DATATYPE = "DI_WSTR";
	
	// key value for validateMapping method to access the objects target without source list
	public static final String OBJECT_TARGET_WITHOUT_SOURCE = "OBJECT_TARGET_WITHOUT_SOURCE";

	public static final String DEFAULT_DB_FOR_CONVERSION = "SqlServer";
	
	// datatype conversion maps, keyed by database type
	private static HashMap<String, HashMap<String, HashMap<String, String>>> _hmDataTypeConversionMap = new HashMap<String, HashMap<String, HashMap<String, String>>>();

	// load datatype conversion maps from SQL Server to SSIS and from SSIS to SQL Server
	static {
		// Both directions are loaded once when the class is first used: SQL Server to SSIS for
		// writing column types, and SSIS back to SQL Server.
		loadDataTypeConversionMap(DEFAULT_DB_FOR_CONVERSION, DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_SSIS);
		loadDataTypeConversionMap(DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_SSIS, DEFAULT_DB_FOR_CONVERSION);
	}

	/**
	 * The status flag is set to false only when some transformation has no input columns; the
	 * offending transformations are stored in the user object under OBJECT_TARGET_WITHOUT_SOURCE,
	 * so callers should read that key only after a false flag.
	 */
	public static ExportStatus validateMapping(MMMapping mapping) {
		ExportStatus esRet = new ExportStatus();
		HashMap<String, Object> hmResults = new HashMap<String, Object>();
		
		esRet.setUserObject(hmResults);
		
		ArrayList<MMMappingTransformation> alMMMTrans = getTargetWithoutSourceList(mapping);
		if (alMMMTrans.size() > 0) {
			esRet.setStatusFlag(false);
			hmResults.put(OBJECT_TARGET_WITHOUT_SOURCE, alMMMTrans);
		}
		
		return esRet;
	}
	
	/**
	 * Null transformations are skipped; a transformation whose input column list is empty is
	 * reported, so a mapping with no transformations gives an empty list.
	 */
	private static ArrayList<MMMappingTransformation> getTargetWithoutSourceList(MMMapping mapping) {
		ArrayList<MMMappingTransformation> alRet = new ArrayList<MMMappingTransformation>();
		
		for (MMMappingTransformation mmmTrans : mapping.getTransformations()) {
			if (mmmTrans == null) {
				continue;
			}
			
			// if the input columns count is zero
			// add it to the return list
			if (mmmTrans.getInputColumns().size() > 0) {
				continue;
			}
			
			alRet.add(mmmTrans);
		}
		
		return alRet;
	}

	/**
	 * The package wrapper, the pipeline executable, their DTSIDs and the format version are fixed
	 * text; only the connections and the data flow contents come from the mapping.
	 */
	public static String toXML(MMMapping mapping) {
		StringBuilder sbu = new StringBuilder();
		
		// xml tag
		sbu.append("<?xml version=\"1.0\"?>")
		// package executable tag
		.append("\n<DTS:Executable xmlns:DTS=\"www.microsoft.com/SqlServer/Dts\" DTS:ExecutableType=\"SSIS.Package.2\">")
		// package property
		.append("\n\t<DTS:Property DTS:Name=\"PackageFormatVersion\">3</DTS:Property>");

		// connection details
		connectionToXML(sbu, mapping);

		// package executable tag
		// the following values are hardcoded
		sbu.append("\n\t\t<DTS:Executable DTS:ExecutableType=\"SSIS.Pipeline.2\">")
		// executable properties
		.append("\n\t\t<DTS:Property DTS:Name=\"ObjectName\">DFT Task</DTS:Property>").append("\n\t\t<DTS:Property DTS:Name=\"DTSID\">{32069EF6-8081-4000-A1AD-D3348249690B}</DTS:Property>").append("\n\t\t<DTS:Property DTS:Name=\"Description\">Data Flow Task</DTS:Property>").append("\n\t\t<DTS:Property DTS:Name=\"CreationName\">SSIS.Pipeline.2</DTS:Property>");
		// flowdetails
		generateObjectData(sbu, mapping);
		// end of executable tag
		sbu.append("\n\t</DTS:Executable>")
		// package properties
		.append("\n\t<DTS:Property DTS:Name=\"ObjectName\">Package</DTS:Property>").append("\n\t<DTS:Property DTS:Name=\"DTSID\">{9FA5D6C0-3A3B-44E7-83E5-86F27C96686F}</DTS:Property>").append("\n\t<DTS:Property DTS:Name=\"CreationName\">SSIS.Package.2</DTS:Property>")
		// end of package tag
		.append("\n</DTS:Executable>");

		// The builder is cleared after its text is taken; the method keeps no state between calls.
		String strRet = sbu.toString();
		sbu = null;
		return strRet;
	}

	/**
	 * Components are written before paths because the pipeline element lists all components first
	 * and then the paths that join them.
	 */
	private static void generateObjectData(StringBuilder sbu, MMMapping mapping) {
		sbu.append("\n\t\t<DTS:ObjectData>").append("\n\t\t\t<pipeline id=\"0\" name=\"pipelineXml\" description=\"pipelineXml\" defaultBufferMaxRows=\"10000\" engineThreads=\"10\" defaultBufferSize=\"10485760\" BLOBTempStoragePath=\"\" bufferTempStoragePath=\"\" runInOptimizedMode=\"true\">").append("\n\t\t\t\t<components>");

		// source objects
		sourceToXML(sbu, mapping);

		// target objects
		targetToXML(sbu, mapping);

		// lookup objects
		lookupToXML(sbu, mapping);
		
		// transform objects
		transformationToXML(sbu, mapping);

		// copy column objects
		copyColumnToXML(sbu, mapping);
		
		// union all objects
		unionAllToXML(sbu, mapping);
		
		// multicast objects
		multiCastToXML(sbu, mapping);
		
		// end of components
		sbu.append("\n\t\t\t\t</components>");
		// path details
		pathToXML(sbu, mapping);
		// end of pipeline
		// end of objectdata
		sbu.append("\n\t\t\t</pipeline>").append("\n\t\t</DTS:ObjectData>");
	}

	private static void connectionToXML(StringBuilder sbu, MMMapping mapping) {
		// Source and target environments are merged through filterUniqueEnvironment so each is
		// written as a single connection manager even when it serves both sides.
		MMEnvironmentMap mmEnvironmentMap = filterUniqueEnvironment(mapping.getSourceSystems().getAllEnvironments(), mapping.getTargetSystems().getAllEnvironments());
		for (MMDBEnvironment mmdbEnvironment : mmEnvironmentMap.values()) {
			if (mmdbEnvironment == null) {
				continue;
			}

			// The object name and application name join the environment name and id, and the DTSID
			// wraps the UUID in braces; source components refer to this UUID as their
			// connectionManagerID.
			sbu.append("\n\t<DTS:ConnectionManager>")
			.append("\n\t\t<DTS:Property DTS:Name=\"ObjectName\">" + mmdbEnvironment.getEnvironmentName() + mmdbEnvironment.getId() + "</DTS:Property>")
			.append("\n\t\t<DTS:Property DTS:Name=\"DTSID\">{" + mmdbEnvironment.getUUID() + "}</DTS:Property>")
			.append("\n\t\t<DTS:Property DTS:Name=\"Description\"></DTS:Property>")
			.append("\n\t\t<DTS:Property DTS:Name=\"CreationName\">OLEDB</DTS:Property>")
			.append("\n\t\t<DTS:ObjectData>")
			.append("\n\t\t\t<DTS:ConnectionManager>")
			.append("\n\t\t\t\t<DTS:Property DTS:Name=\"Retain\">0</DTS:Property>")
			.append("\n\t\t\t\t<DTS:Property DTS:Name=\"ConnectionString\">Data Source=" + mmdbEnvironment.getHostAddress() + ";Initial Catalog=" + mmdbEnvironment.getDBMSName() + 
					";Provider=SQLNCLI10.1;Integrated Security=SSPI;Application Name=SSIS-Package-{" + mmdbEnvironment.getUUID() + "}" + mmdbEnvironment.getEnvironmentName() + mmdbEnvironment.getId() + 
					";Auto Translate=False;</DTS:Property>")
			.append("\n\t\t\t</DTS:ConnectionManager>")
			.append("\n\t\t</DTS:ObjectData>")
			.append("\n\t</DTS:ConnectionManager>");			
		}
	}

	private static void sourceToXML(StringBuilder sbu, MMMapping mapping) {
		MMDBColumn mmdbColumn = null;
		for (MMDBSystem mmdbSystem : mapping.getSourceSystems().values()) {
			if (mmdbSystem == null) {
				continue;
			}

			for (MMDBEnvironment mmdbEnvironment : mmdbSystem.getEnvironmentMap().values()) {
				if (mmdbEnvironment == null) {
					continue;
				}

				// Environments with an empty or blank name are skipped, so their tables produce no
				// source component; a null name would throw here.
				if (mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
					continue;
				}
				
				for (MMDBTable mmdbTable : mmdbEnvironment.getTableMap().values()) {
					if (mmdbTable == null) {
						continue;
					}

					// The table name goes through replaceInvalidCharacters for the component,
					// description and output names, but the OpenRowset property below keeps the
					// raw name so it still names the database object.
					sbu.append("\n\t\t\t\t\t<component id=\"" + mmdbTable.getId() + 
							"\" name=\"OLE DB Source - " + replaceInvalidCharacters(mmdbTable.getTableName(), "_") + 
							"\" componentClassID=\"{BCEFE59B-6819-47F7-A125-63753B33ABB7}\" description=\"OLE DB Source - " + 
							replaceInvalidCharacters(mmdbTable.getTableName(), "_") + 
							"\" localeId=\"-1\" usesDispositions=\"true\" validateExternalMetadata=\"True\" version=\"7\" pipelineVersion=\"0\" contactInfo=\"OLE DB Source - " + 
							replaceInvalidCharacters(mmdbTable.getTableName(), "_") + 
							";Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;7\">")
							.append("\n\t\t\t\t\t\t<properties>")
							.append("\n\t\t\t\t\t\t\t<property id=\"" + mmdbTable.getPreservedId(1) + "\" name=\"CommandTimeout\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"The number of seconds before a command times out.  A value of 0 indicates an infinite time-out.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>")
							.append("\n\t\t\t\t\t\t\t<property id=\"" + mmdbTable.getPreservedId(2) + "\" name=\"OpenRowset\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the name of the database object used to open a rowset.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" + mmdbTable.getTableName() + "</property>")
							.append("\n\t\t\t\t\t\t\t<property id=\"" + mmdbTable.getPreservedId(3) + "\" name=\"OpenRowsetVariable\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the variable that contains the name of the database object used to open a rowset.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\"></property>")
							// include the source extract query when it is used, otherwise ""
							.append("\n\t\t\t\t\t\t\t<property id=\"" + mmdbTable.getPreservedId(4) + "\" name=\"SqlCommand\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"The SQL command to be executed.\" typeConverter=\"\" UITypeEditor=\"Microsoft.DataTransformationServices.Controls.ModalMultilineStringEditor, Microsoft.DataTransformationServices.Controls, Version=10.0.0.0, Culture=neutral, PublicKeyToken=89845dcd8080cc91\" containsID=\"false\" expressionType=\"None\">" + 
							(mapping.isUseSQLExtractQuery() ? ApplicationUtil.getPlainTextFromHTML(mapping.getMappingInfo().getSourceExtractQuery()) : "") +							
							"</property>")
							.append("\n\t\t\t\t\t\t\t<property id=\"" + mmdbTable.getPreservedId(5) + "\" name=\"SqlCommandVariable\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"The variable that contains the SQL command to be executed.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\"></property>")
							.append("\n\t\t\t\t\t\t\t<property id=\"" + mmdbTable.getPreservedId(6) + "\" name=\"DefaultCodePage\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the column code page to use when code page information is unavailable from the data source.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">1252</property>")
							.append("\n\t\t\t\t\t\t\t<property id=\"" + mmdbTable.getPreservedId(7) + "\" name=\"AlwaysUseDefaultCodePage\" dataType=\"System.Boolean\" state=\"default\" isArray=\"false\" description=\"Forces the use of the DefaultCodePage property value when describing character data.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">false</property>")
							.append("\n\t\t\t\t\t\t\t<property id=\"" + mmdbTable.getPreservedId(8) + "\" name=\"AccessMode\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the mode used to access the database.\" typeConverter=\"AccessMode\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" +
									// 2 when the extract query is used, otherwise 0
									(mapping.isUseSQLExtractQuery() ? "2" : "0") +
									"</property>")
									.append("\n\t\t\t\t\t\t\t<property id=\"" + mmdbTable.getPreservedId(9) + "\" name=\"ParameterMapping\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"The mappings between the parameters in the SQL command and variables.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\"></property>")
									.append("\n\t\t\t\t\t\t</properties>")
									.append("\n\t\t\t\t\t\t<connections>")
									.append("\n\t\t\t\t\t\t\t<connection id=\"" + mmdbTable.getPreservedId(10) + "\" name=\"OleDbConnection\" description=\"The OLE DB runtime connection used to access the database.\" connectionManagerID=\"{" + mmdbEnvironment.getUUID() + "}\"/>")
									.append("\n\t\t\t\t\t\t</connections>")
									.append("\n\t\t\t\t\t\t<outputs>")
									.append("\n\t\t\t\t\t\t\t<output id=\"" + mmdbTable.getPreservedId(11) + "\" name=\"OLE DB Source - " + replaceInvalidCharacters(mmdbTable.getTableName(), "_") + " Output\" description=\"\" exclusionGroup=\"0\" synchronousInputId=\"0\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
									.append("\n\t\t\t\t\t\t\t\t<outputColumns>");
									for (MMDBColumn mmdbCol : mmdbTable.getColumnMap().values()) {
										if (mmdbCol == null) {
											continue;
										}

										// The regular output column reuses the column id as its
										// lineageId and links to its external metadata column
										// through preserved id 1; the length is passed through
										// getValidLength here but not in the external metadata
										// loop below.
										sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbCol.getId() + "\" name=\"" + mmdbCol.getColumnName() + "\" description=\"\" lineageId=\"" + mmdbCol.getId() + "\" precision=\"" + getPrecision(mmdbCol.getPrecision()) + "\" scale=\"" + mmdbCol.getScale() + "\" length=\"" + getValidLength(getDataLength(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType(), mmdbCol.getLength())) + "\" dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType()) + "\" codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(),mmdbCol.getDataType()) + "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"Conversion\" errorRowDisposition=\"FailComponent\" truncationRowDisposition=\"FailComponent\" externalMetadataColumnId=\"" + mmdbCol.getPreservedId(1) + "\" mappedColumnId=\"0\"/>");
									}
									sbu.append("\n\t\t\t\t\t\t\t\t</outputColumns>")
									.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"True\">");
									// External metadata columns use preserved id 1 of each column,
									// the same value the output columns above point to through
									// externalMetadataColumnId, so both loops must walk the same
									// column map in the same order.
									for (MMDBColumn mmdbCol : mmdbTable.getColumnMap().values()) {
										if (mmdbCol == null) {
											continue;
										}

										// Remember the last column seen so the error output that
										// follows can draw its ids from it.
										mmdbColumn = mmdbCol;
										sbu.append("\n\t\t\t\t\t\t\t\t\t<externalMetadataColumn id=\"" + mmdbCol.getPreservedId(1) + "\" name=\"" + mmdbCol.getColumnName() + "\" description=\"\" precision=\"" + getPrecision(mmdbCol.getPrecision()) + "\" scale=\"" + mmdbCol.getScale() + "\" length=\"" + getDataLength(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType(), mmdbCol.getLength()) + "\" dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType()) + "\" codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType()) + "\" mappedColumnId=\"0\"/>");
									}
									sbu.append("\n\t\t\t\t\t\t\t\t</externalMetadataColumns>")
									.append("\n\t\t\t\t\t\t\t</output>")
									.append("\n\t\t\t\t\t\t\t<output id=\"" + mmdbColumn.getPreservedId(20) + "\" name=\"OLE DB Source - " + replaceInvalidCharacters(mmdbTable.getTableName(), "_") + " Error Output\" description=\"\" exclusionGroup=\"0\" synchronousInputId=\"0\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"true\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
									.append("\n\t\t\t\t\t\t\t\t<outputColumns>");
									// Error output columns use preserved id 2 for both id and
									// lineageId so they never share ids with the regular output
									// columns, which use the column's own id.
									for (MMDBColumn mmdbCol : mmdbTable.getColumnMap().values()) {
										if (mmdbCol == null) {
											continue;
										}

										mmdbColumn = mmdbCol;
										sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbCol.getPreservedId(2) + "\" name=\"" + mmdbCol.getColumnName() + "\" description=\"\" lineageId=\"" + mmdbCol.getPreservedId(2) + "\" precision=\"" + getPrecision(mmdbCol.getPrecision()) + "\" scale=\"" + mmdbCol.getScale() + "\" length=\"" + getValidLength(getDataLength(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType(), mmdbCol.getLength())) + "\" dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType()) + "\" codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType()) + "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
									}
									// The ErrorCode and ErrorColumn ids come from preserved slots
									// 30 and 31 of the last column, which keeps them apart from
									// the per-column slots 1 and 2 used above.
									sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbColumn.getPreservedId(30) + "\" name=\"ErrorCode\" description=\"\" lineageId=\"13\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"1\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>")
									.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbColumn.getPreservedId(31) + "\" name=\"ErrorColumn\" description=\"\" lineageId=\"14\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"2\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>")
									.append("\n\t\t\t\t\t\t\t\t</outputColumns>")
									.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>")
									.append("\n\t\t\t\t\t\t\t</output>")
									.append("\n\t\t\t\t\t\t</outputs>")
									.append("\n\t\t\t\t\t</component>");
				}
			}
		}
	}
}
