/*
 * Turns an MMMapping into the XML text of an SSIS package and hands .dtsx files to a
 * format-specific parser. toXML writes one connection manager per named environment, then one data
 * flow whose components are written in a fixed order, followed by the paths linking them.
 * Components and paths connect only through ids taken from getPreservedId offsets on tables,
 * columns and the mapping, so an offset changed in one writer must change in every reader. Path
 * ids come from the mapping's shared counter, and lookup chaining records its last column on each
 * table. Datatype attributes come from property-file maps loaded at class initialisation.
 */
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
import java.util.Iterator;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;
import com.microsoft.sqlserver.dts.ExecutableTypePackage;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

/**
 * All methods are static. Data that outlives a single call lives in three places: the conversion
 * map loaded at class initialisation, the unique counter reached through the mapping's util
 * object, and the last-lookup column stored on each source table.
 */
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

	/**
	 * Database-type key for the SqlServer conversion map. getConversionMap falls back to the same
	 * literal when no type is given, so the two must stay equal.
	 */
	public static final String DEFAULT_DB_FOR_CONVERSION = "SqlServer";
	
	// datatype conversion maps, keyed by database type
	private static HashMap<String, HashMap<String, HashMap<String, String>>> _hmDataTypeConversionMap = new HashMap<String, HashMap<String, HashMap<String, String>>>();

	// load datatype conversion maps from SQL Server to SSIS and from SSIS to SQL Server
	static {
		// Runs once, when the class is first used, so MMMappingUtil.getAppPath must already
		// resolve at that point. The file name comes from text substitution:
		// "DBTYPE2ETL.properties" with "SqlServer" and "SSIS" becomes "SqlServer2SSIS.properties",
		// and the result is stored under "SqlServer".
		loadDataTypeConversionMap(DEFAULT_DB_FOR_CONVERSION, DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_SSIS);
		// Reverse direction: "SSIS2SqlServer.properties", stored under the key "SSIS". Both loads
		// swallow their errors, so a missing file shows up only as default datatype values in the
		// output.
		loadDataTypeConversionMap(DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_SSIS, DEFAULT_DB_FOR_CONVERSION);
	}

	/**
	 * Builds an ExportStatus whose user object is always a result map, even when nothing is wrong.
	 * The status flag is only ever set to false, so a valid mapping keeps whatever default
	 * ExportStatus starts with. Callers read the offending transformations from the map under
	 * OBJECT_TARGET_WITHOUT_SOURCE.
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
	 * Collects transformations whose input-column list is empty, in the order getTransformations
	 * returns them. Null entries are ignored rather than reported. A transformation with one input
	 * column is not reported, whatever that column holds.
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
	 * Assembles the whole package as one string. The order of appends fixes the nesting: package
	 * header, connection managers, then the data-flow executable whose ObjectData holds components
	 * and paths, then the package's own properties. The DTSID values of the package and the
	 * data-flow task are literals, identical in every generated package; only connection managers
	 * take their ids from the environments.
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

		String strRet = sbu.toString();
		sbu = null;
		return strRet;
	}

	/**
	 * Call order matters beyond layout. unionAllToXML and pathToXML draw ids from the mapping's
	 * unique counter, so moving a call changes the ids that later writers receive. pathToXML runs
	 * after the closing components tag because its output belongs in the pipeline's paths section.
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

	/**
	 * Writes one OLE DB connection manager per environment left by filterUniqueEnvironment. Its
	 * DTSID is the environment UUID, the same value the source, destination and lookup writers put
	 * in connectionManagerID, so changing an environment's UUID handling here breaks those links.
	 * The connection string uses integrated security, so no user name or password is written.
	 */
	private static void connectionToXML(StringBuilder sbu, MMMapping mapping) {
		// Source environments are added first and target environments second through putAll. When
		// both sides yield an entry under the same map key, the target's entry is the one kept.
		MMEnvironmentMap mmEnvironmentMap = filterUniqueEnvironment(mapping.getSourceSystems().getAllEnvironments(), mapping.getTargetSystems().getAllEnvironments());
		for (MMDBEnvironment mmdbEnvironment : mmEnvironmentMap.values()) {
			if (mmdbEnvironment == null) {
				continue;
			}

			// ObjectName joins environment name and id without a separator, so name "DW" with id 7
			// gives "DW7". The same text is appended after the UUID in the Application Name of the
			// connection string.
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

	/**
	 * Emits one OLE DB Source component per non-null table of every named source environment. The
	 * component id is the table id, and its fixed sub-elements use table.getPreservedId(1) to
	 * (11). Id (11) is the regular output, where every path leaving a source starts. Output
	 * columns use the column id as both id and lineageId; lookups, derived columns, copy columns
	 * and union all read that lineage.
	 */
	private static void sourceToXML(StringBuilder sbu, MMMapping mapping) {
		// Declared outside all loops, so it keeps the last non-null column written and carries
		// over between tables. The error output and its ErrorCode and ErrorColumn entries take
		// their ids from that column.
		MMDBColumn mmdbColumn = null;
		for (MMDBSystem mmdbSystem : mapping.getSourceSystems().values()) {
			if (mmdbSystem == null) {
				continue;
			}

			for (MMDBEnvironment mmdbEnvironment : mmdbSystem.getEnvironmentMap().values()) {
				if (mmdbEnvironment == null) {
					continue;
				}

				// Blank environment names are skipped here and in every other component and path
				// loop. This keeps the set of written components and the set of referenced ids the
				// same.
				if (mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
					continue;
				}
				
				for (MMDBTable mmdbTable : mmdbEnvironment.getTableMap().values()) {
					if (mmdbTable == null) {
						continue;
					}

					// Display names pass through replaceInvalidCharacters, so a table "dbo.Orders"
					// appears as "OLE DB Source - dbo_Orders", while OpenRowset keeps the raw
					// name. When the extract query is used, the same query from the mapping info
					// goes into every source component: converted from HTML to plain text, then
					// XML-escaped.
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
							(mapping.isUseSQLExtractQuery() ? ApplicationUtil.toValidXML(ApplicationUtil.getPlainTextFromHTML(mapping.getMappingInfo().getSourceExtractQuery())) : "") +							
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
									// Output column length is clamped by getValidLength to
									// 0..4000, while the matching external metadata column below
									// writes the unclamped value. For example, a column length of
									// 8000 passed through a "%" LENGTH entry gives 4000 here and
									// 8000 there. externalMetadataColumnId is the column's
									// preservedId(1), the id of its external metadata entry.
									for (MMDBColumn mmdbCol : mmdbTable.getColumnMap().values()) {
										if (mmdbCol == null) {
											continue;
										}

										sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbCol.getId() + "\" name=\"" + mmdbCol.getColumnName() + "\" description=\"\" lineageId=\"" + mmdbCol.getId() + "\" precision=\"" + getPrecision(mmdbCol.getPrecision()) + "\" scale=\"" + mmdbCol.getScale() + "\" length=\"" + getValidLength(getDataLength(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType(), mmdbCol.getLength())) + "\" dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType()) + "\" codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(),mmdbCol.getDataType()) + "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"Conversion\" errorRowDisposition=\"FailComponent\" truncationRowDisposition=\"FailComponent\" externalMetadataColumnId=\"" + mmdbCol.getPreservedId(1) + "\" mappedColumnId=\"0\"/>");
									}
									sbu.append("\n\t\t\t\t\t\t\t\t</outputColumns>")
									.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"True\">");
									// Second pass over the same columns in the same map order.
									// Each external metadata entry pairs with the output column
									// above through preservedId(1).
									for (MMDBColumn mmdbCol : mmdbTable.getColumnMap().values()) {
										if (mmdbCol == null) {
											continue;
										}

										mmdbColumn = mmdbCol;
										sbu.append("\n\t\t\t\t\t\t\t\t\t<externalMetadataColumn id=\"" + mmdbCol.getPreservedId(1) + "\" name=\"" + mmdbCol.getColumnName() + "\" description=\"\" precision=\"" + getPrecision(mmdbCol.getPrecision()) + "\" scale=\"" + mmdbCol.getScale() + "\" length=\"" + getDataLength(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType(), mmdbCol.getLength()) + "\" dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType()) + "\" codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType()) + "\" mappedColumnId=\"0\"/>");
									}
									// The error output id comes from preservedId(20) of the last
									// column in map iteration order. It therefore changes when
									// that last column changes.
									sbu.append("\n\t\t\t\t\t\t\t\t</externalMetadataColumns>")
									.append("\n\t\t\t\t\t\t\t</output>")
									.append("\n\t\t\t\t\t\t\t<output id=\"" + mmdbColumn.getPreservedId(20) + "\" name=\"OLE DB Source - " + replaceInvalidCharacters(mmdbTable.getTableName(), "_") + " Error Output\" description=\"\" exclusionGroup=\"0\" synchronousInputId=\"0\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"true\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
									.append("\n\t\t\t\t\t\t\t\t<outputColumns>");
									// The error output mirrors every column, using preservedId(2)
									// for both id and lineage. This keeps its lineage ids apart
									// from the regular output's, which are plain column ids.
									for (MMDBColumn mmdbCol : mmdbTable.getColumnMap().values()) {
										if (mmdbCol == null) {
											continue;
										}

										mmdbColumn = mmdbCol;
										sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbCol.getPreservedId(2) + "\" name=\"" + mmdbCol.getColumnName() + "\" description=\"\" lineageId=\"" + mmdbCol.getPreservedId(2) + "\" precision=\"" + getPrecision(mmdbCol.getPrecision()) + "\" scale=\"" + mmdbCol.getScale() + "\" length=\"" + getValidLength(getDataLength(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType(), mmdbCol.getLength())) + "\" dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType()) + "\" codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType()) + "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
									}
									// ErrorCode and ErrorColumn are the two error-only columns,
									// marked by specialFlags 1 and 2. Their ids are the last
									// column's preservedId(30) and (31).
									sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbColumn.getPreservedId(30) + "\" name=\"ErrorCode\" description=\"\" lineageId=\"" + mmdbColumn.getPreservedId(30) + "\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"1\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>")
									.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbColumn.getPreservedId(31) + "\" name=\"ErrorColumn\" description=\"\" lineageId=\"" + mmdbColumn.getPreservedId(31) + "\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"2\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>")
									.append("\n\t\t\t\t\t\t\t\t</outputColumns>")
									.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>")
									.append("\n\t\t\t\t\t\t\t</output>")
									.append("\n\t\t\t\t\t\t</outputs>")
									.append("\n\t\t\t\t\t</component>");
				}
			}
		}
	}


	/*
	 * Writes the OLE DB destination component XML for every target table of the mapping.
	 */
	private static void targetToXML(StringBuilder sbu, MMMapping mapping){
	// Each target table becomes one OLE DB Destination. For every target column the code walks
	// back through the column's transformation to find which upstream output column feeds it, and
	// writes that as lineageId. transformationIndex is shared across columns but reassigned before
	// every read.
	int transformationIndex = -1;
		String lineageId = null, pseudoCode=null, lookupOn=null, transLookupCondition=null;
		MMDBColumn mmdbColumn = null;
		String mappingId  = mapping.getMappindId();
		for (MMDBSystem mmdbSystem : mapping.getTargetSystems().values()){				
			if (mmdbSystem == null) continue;
			for (MMDBEnvironment mmdbEnvironment :  mmdbSystem.getEnvironmentMap().values()) {
				if (mmdbEnvironment == null)
					continue;
				if (mmdbEnvironment.getEnvironmentName().trim().length()==0)
					continue;
				for ( MMDBTable mmdbTable : mmdbEnvironment.getTableMap().values() ){
					if (mmdbTable == null)
						continue;

					// The component id is the table id. Properties take table preservedId(20) to
					// (30), the connection (31) and the input (32). Input id (32) is the endId of
					// every path into a destination, so it must match what the path builders
					// compute from mmdbOutCol.getParentTable(). AccessMode and the fast-load
					// settings are the same literals for every destination.
					sbu.append("\n\t\t\t\t\t<component id=\""+mmdbTable.getId()+"\" name=\"OLE DB Destination - "+replaceInvalidCharacters(mmdbTable.getTableName(),"_")+"\" componentClassID=\"{5A0B62E8-D91D-49F5-94A5-7BE58DE508F0}\" description=\"OLE DB Destination - "+replaceInvalidCharacters(mmdbTable.getTableName(),"_")+"\" localeId=\"-1\" usesDispositions=\"true\" validateExternalMetadata=\"True\" version=\"4\" pipelineVersion=\"0\" contactInfo=\"OLE DB Destination - "+replaceInvalidCharacters(mmdbTable.getTableName(),"_")+";Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;4\">")
					.append("\n\t\t\t\t\t\t<properties>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(20)+"\" name=\"CommandTimeout\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"The number of seconds before a command times out.  A value of 0 indicates an infinite time-out.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(21)+"\" name=\"OpenRowset\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the name of the database object used to open a rowset.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">"+mmdbTable.getTableName()+"</property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(22)+"\" name=\"OpenRowsetVariable\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the variable that contains the name of the database object used to open a rowset.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\"></property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(23)+"\" name=\"SqlCommand\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"The SQL command to be executed.\" typeConverter=\"\" UITypeEditor=\"Microsoft.DataTransformationServices.Controls.ModalMultilineStringEditor, Microsoft.DataTransformationServices.Controls, Version=10.0.0.0, Culture=neutral, PublicKeyToken=89845dcd8080cc91\" containsID=\"false\" expressionType=\"None\"></property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(24)+"\" name=\"DefaultCodePage\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the column code page to use when code page information is unavailable from the data source.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">1252</property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(25)+"\" name=\"AlwaysUseDefaultCodePage\" dataType=\"System.Boolean\" state=\"default\" isArray=\"false\" description=\"Forces the use of the DefaultCodePage property value when describing character data.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">false</property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(26)+"\" name=\"AccessMode\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the mode used to access the database.\" typeConverter=\"AccessMode\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">3</property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(27)+"\" name=\"FastLoadKeepIdentity\" dataType=\"System.Boolean\" state=\"default\" isArray=\"false\" description=\"Indicates whether the values supplied for identity columns will be copied to the destination. If false, values for identity columns will be auto-generated at the destination. Applies only if fast load is turned on.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">false</property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(28)+"\" name=\"FastLoadKeepNulls\" dataType=\"System.Boolean\" state=\"default\" isArray=\"false\" description=\"Indicates whether the columns containing null will have null inserted in the destination. If false, columns containing null will have their default values inserted at the destination. Applies only if fast load is turned on.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">false</property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(29)+"\" name=\"FastLoadOptions\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies options to be used with fast load.  Applies only if fast load is turned on.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">TABLOCK,CHECK_CONSTRAINTS</property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(30)+"\" name=\"FastLoadMaxInsertCommitSize\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies when commits are issued during data insertion.  A value of 0 specifies that one commit will be issued at the end of data insertion.  Applies only if fast load is turned on.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">2147483647</property>")
					.append("\n\t\t\t\t\t\t</properties>")
					.append("\n\t\t\t\t\t\t<connections>")
					.append("\n\t\t\t\t\t\t\t<connection id=\""+mmdbTable.getPreservedId(31)+"\" name=\"OleDbConnection\" description=\"The OLE DB runtime connection used to access the database.\" connectionManagerID=\"{"+mmdbEnvironment.getUUID()+"}\"/>")
					.append("\n\t\t\t\t\t\t</connections>")
					.append("\n\t\t\t\t\t\t<inputs>")
					.append("\n\t\t\t\t\t\t\t<input id=\""+mmdbTable.getPreservedId(32)+"\" name=\"OLE DB Destination - "+replaceInvalidCharacters(mmdbTable.getTableName(),"_")+" Input\" description=\"\" hasSideEffects=\"true\" dangling=\"false\" errorOrTruncationOperation=\"Insert\" errorRowDisposition=\"FailComponent\" truncationRowDisposition=\"NotUsed\">")
					.append("\n\t\t\t\t\t\t\t\t<inputColumns>");
					
					// Lineage is resolved in this order: start from the source column id (an OLE
					// DB Source output); switch to the lookup output (preservedId 166) when the
					// target column has a lookup; switch to the derived output (41) when the
					// source has pseudo code or is an orphan; finally, union all and copy column
					// routing below may override the result. Each later rule wins over earlier
					// ones.
					MMMappingTransformation mmmTrans = null;
					MMDBColumn mmdbColSrc = null;
					for (MMDBColumn mmdbCol : mmdbTable.getColumnMap().values() ){
						if (mmdbCol == null)
							continue;
						mmmTrans = mmdbCol.getTransformation(mappingId);
						// With no transformation for this mapping, or when findFirstValidColumn
						// throws and the error is only logged, the target column stands as its own
						// source. Its default lineage is then its own id.
						mmdbColSrc = mmdbCol;
						if(mmmTrans!=null)
							try {
								mmdbColSrc = MMDBColumn.findFirstValidColumn(mmmTrans.getInputColumns());
							} catch (Exception e) {
								logger.error(e.getMessage(), e);
							}

						// A source with no usable name is replaced by the transformation's orphan
						// column, so a target fed only by an orphan column still gets a lineage.
						// The isOrphanFlag check below then points it at the derived column
						// output.
						if(mmdbColSrc==null || mmdbColSrc.getColumnName().trim().length()==0){
							mmdbColSrc = mmmTrans.getOrphanColumn();
						}
						// Target columns left with no source at all are dropped from inputColumns
						// instead of failing the export.
						if (mmdbColSrc == null)
							continue;
						lineageId = mmdbColSrc.getId();
						pseudoCode = getPseudoCode( mmdbColSrc,  mappingId);
						lookupOn = getLookupOn(mmdbCol, mappingId);
						transLookupCondition = getTransLookupCondition(mmdbCol, mappingId);
						// The lookup test reads the target column's own transformation, while the
						// pseudo-code test below reads the source column's.
						if (lookupOn.trim().length()>0||transLookupCondition.trim().length()>0)
							lineageId = mmdbColSrc.getPreservedId(166)+"";
						// pseudoCode is never null here, because getPseudoCode returns "" for a
						// missing value. Orphan columns take the derived output id even with blank
						// pseudo code, matching transformationToXML, which writes every orphan as
						// a derived output.
						if ((pseudoCode!=null&&pseudoCode.trim().length()>0)||mmdbColSrc.isOrphanFlag())
								lineageId = mmdbColSrc.getPreservedId(41)+"";
						
						// Union all routing with copy columns: the id points at a copy output in
						// the union. Non-derived copies use preservedId(110) + index + 1; derived
						// copies use preservedId(140) + copy count + index + 1. All operands are
						// int, so they are summed before "" makes a string; e.g. preservedId(110)
						// = 9000 and index 0 give "9001". Without copy columns, the union's
						// derived output (56) or plain output (52) is used.
						if (mmdbColSrc.getParentTable().isUnionAllRequired()){
							if (mmdbColSrc.isCopyColumnRequired()){
								if (mmdbColSrc.getParentTable().isColumnDerived() && pseudoCode.trim().length()>0){
									transformationIndex = mmdbColSrc.getTransformationIndex(mappingId, mmmTrans);
									if (transformationIndex>-1)
										lineageId = mmdbColSrc.getPreservedId(140)+mmdbColSrc.getCopyColumnCount(mappingId) + transformationIndex+1+"";
								}else{
									transformationIndex = mmdbColSrc.getTransformationIndex(mappingId, mmmTrans);
									if (transformationIndex>-1)
										lineageId = mmdbColSrc.getPreservedId(110)+transformationIndex+1+"";
								}
							}else{
								if (mmdbColSrc.getParentTable().isColumnDerived() && pseudoCode.trim().length()>0){
									lineageId = mmdbColSrc.getPreservedId(56)+"";
								}else
									lineageId = mmdbColSrc.getPreservedId(52)+"";
							} 
						}else if (mmdbColSrc.isCopyColumnRequired()){
							if (mmdbColSrc.getParentTable().isColumnDerived() && pseudoCode.trim().length()>0){
								transformationIndex = mmdbColSrc.getTransformationIndex(mappingId, mmmTrans);
								if( transformationIndex >-1)
									lineageId = mmdbColSrc.getPreservedId(71)+mmdbColSrc.getCopyColumnCount(mappingId) + transformationIndex+1+"";
							}else{
								transformationIndex = mmdbColSrc.getTransformationIndex(mappingId, mmmTrans);
								if( transformationIndex >-1)
									lineageId = mmdbColSrc.getPreservedId(71)+transformationIndex+1+"";
							}
						}
						// The id is the target column id, and externalMetadataColumnId is its
						// preservedId(1). That pairs the input with the external metadata entry
						// written in the next loop.
						sbu.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\""+mmdbCol.getId()+"\" name=\""+mmdbCol.getColumnName()+"\" description=\"\" lineageId=\""+lineageId+"\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\""+mmdbCol.getPreservedId(1)+"\" mappedColumnId=\"0\"/>");
					}
					sbu.append("\n\t\t\t\t\t\t\t\t</inputColumns>")
					.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"True\">");
					for (MMDBColumn mmdbCol : mmdbTable.getColumnMap().values() ){
						if (mmdbCol == null)
							continue;
						// Keeps the last non-null target column. The error output and its
						// ErrorCode and ErrorColumn take ids (35), (36) and (37) from it.
						mmdbColumn = mmdbCol;
						sbu.append("\n\t\t\t\t\t\t\t\t\t<externalMetadataColumn id=\""+mmdbCol.getPreservedId(1)+"\" name=\""+mmdbCol.getColumnName()+"\" description=\"\" precision=\""
						+getPrecision(mmdbCol.getPrecision())+"\" scale=\""+mmdbCol.getScale()+"\" length=\""+getDataLength(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType(), mmdbCol.getLength())+"\" dataType=\""
						+getDataType(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType())+"\" codePage=\""+getCodePage(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType())+"\" mappedColumnId=\"0\"/>");
					}
					// The error output's synchronousInputId is the input id preservedId(32), which
					// ties it to this component's input. Its two lineage ids are literals, the
					// same for every destination.
					sbu.append("\n\t\t\t\t\t\t\t\t</externalMetadataColumns>")
					.append("\n\t\t\t\t\t\t\t</input>")
					.append("\n\t\t\t\t\t\t</inputs>")
					.append("\n\t\t\t\t\t\t<outputs>")
					.append("\n\t\t\t\t\t\t       <output id=\""+mmdbColumn.getPreservedId(35)+"\" name=\"OLE DB Destination - "+replaceInvalidCharacters(mmdbTable.getTableName(),"_")+" Error Output\" description=\"\" exclusionGroup=\"1\" synchronousInputId=\""+mmdbTable.getPreservedId(32)+"\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"true\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
					.append("\n\t\t\t\t\t\t              <outputColumns>")
					.append("\n\t\t\t\t\t\t                     <outputColumn id=\""+mmdbColumn.getPreservedId(36)+"\" name=\"ErrorCode\" description=\"\" lineageId=\"403\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"1\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>") 
					.append("\n\t\t\t\t\t\t                     <outputColumn id=\""+mmdbColumn.getPreservedId(37)+"\" name=\"ErrorColumn\" description=\"\" lineageId=\"404\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"2\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>") 
					.append("\n\t\t\t\t\t\t              </outputColumns>")
					.append("\n\t\t\t\t\t\t              <externalMetadataColumns isUsed=\"False\"/>")
					.append("\n\t\t\t\t\t\t       </output>")
					.append("\n\t\t\t\t\t\t</outputs>")
					.append("\n\t\t\t\t\t</component>");
				}
			}
		}
	}


    /*
     * Writes the SSIS Lookup component XML for each column of every lookup-enabled
     * source table that has a lookup column or a lookup condition.
     */
    private static void lookupToXML(StringBuilder sbu, MMMapping mapping) {

        String lookupOn = null;
        String transLookupCondition = null;
        MMDBSystem mmdbSystem = null;
        MMDBEnvironment mmdbEnvironment = null;
        MMDBTable mmdbTable = null;
        MMDBColumn mmdbColumn = null;

        // mappingId picks, on each column, the transformation whose lookup settings drive this
        // component. The same helper tests in targetToXML, transformationToXML and unionAllToXML
        // must agree with the ones here, so that the LKP_ lineage they reference actually exists.
        String mappingId = mapping.getMappindId();

        for (Iterator<MMDBSystem> itSystem = mapping.getSourceSystems().values().iterator(); itSystem.hasNext(); ) {

            mmdbSystem = itSystem.next();
            if (mmdbSystem == null) {
                continue;
            }

            for (Iterator<MMDBEnvironment> itEnv = mmdbSystem.getEnvironmentMap().values().iterator(); itEnv.hasNext(); ) {
                mmdbEnvironment = itEnv.next();
                if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
                    continue;
                }
                for (Iterator<MMDBTable> itTable = mmdbEnvironment.getTableMap().values().iterator(); itTable.hasNext(); ) {

                    mmdbTable = itTable.next();
                    // Tables not flagged isLookupUsed get no lookups, even when a column has
                    // lookup settings. The same flag decides which source paths fixLookupPath
                    // re-routes.
                    if (mmdbTable == null || !mmdbTable.isLookupUsed()) {
                        continue;
                    }

                    for (Iterator<MMDBColumn> itColumn = mmdbTable.getColumnMap().values().iterator(); itColumn.hasNext(); ) {

                        mmdbColumn = itColumn.next();
                        if (mmdbColumn == null) {
                            continue;
                        }

                        // The lookup target is reduced to a column name by SqlParser before it is
                        // written as JoinToReferenceColumn and CopyFromReferenceColumn. The skip
                        // test below works on that parsed value, while the condition is used
                        // whole.
                        lookupOn = SqlParser.parseColumnName(getLookupOn(mmdbColumn, mappingId));
                        transLookupCondition = getTransLookupCondition(mmdbColumn, mappingId);

                        // One Lookup component is written per qualifying column, not per table. A
                        // table with lookups on three columns gets three components, which
                        // fixLookupPath later chains in sequence.
                        if (lookupOn.trim().length() <= 0 && transLookupCondition.trim().length() <= 0) {
                            continue;
                        }

                        // The component id is the column's preservedId(160). Its sub-elements use
                        // offsets 161 to 183 of the same column, and (162), (166) and (183) are
                        // also referenced by other writers.
                        sbu.append("\n<component id=\""
                                + mmdbColumn.getPreservedId(160)
                                + "\" name=\""
                                + mmdbColumn.getColumnName() + " Lookup"
                                + "\" componentClassID=\"{27648839-180F-45E6-838D-AFF53DF682D2}\" description=\"Looks up values in a reference dataset by using exact matching.\" localeId=\"-1\" usesDispositions=\"true\" validateExternalMetadata=\"True\" version=\"5\" pipelineVersion=\"0\" contactInfo=\"Lookup;Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;5\">"
                        );

                        sbu.append("\n\t\t\t\t\t\t<properties>");
                        // SqlCommand holds the whole lookup condition, XML-escaped, as the
                        // reference query.
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(172)
                                + "\" name=\"SqlCommand\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the SQL statement that generates the lookup table.\" typeConverter=\"\" UITypeEditor=\"Microsoft.DataTransformationServices.Controls.ModalMultilineStringEditor, Microsoft.DataTransformationServices.Controls, Version=10.0.0.0, Culture=neutral, PublicKeyToken=89845dcd8080cc91\" containsID=\"false\" expressionType=\"Notify\">" + ApplicationUtil.toValidXML(transLookupCondition) + "</property>");
                        // The lookup condition is wrapped as a derived table and filtered on the
                        // column with the same name as the source column. For example, with
                        // condition "select a, b from t" and column "a", this gives: select * from
                        // (select a, b from t) [refTable] where [refTable].[a] = ?. The condition
                        // must therefore return a column with that name. transLookupCondition is
                        // XML-escaped before it is appended, so characters such as "<" or "&" in
                        // it are written as entities.
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(173)
                                + "\" name=\"SqlCommandParam\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies a SQL statement that uses parameters to generate the lookup table.\" typeConverter=\"\" UITypeEditor=\"Microsoft.DataTransformationServices.Controls.ModalMultilineStringEditor, Microsoft.DataTransformationServices.Controls, Version=10.0.0.0, Culture=neutral, PublicKeyToken=89845dcd8080cc91\" containsID=\"false\" expressionType=\"Notify\">select * from (" + ApplicationUtil.toValidXML(transLookupCondition) + ") [refTable] where [refTable].[" + mmdbColumn.getColumnName() + "] = ?</property>");
                        // ConnectionType, CacheType, NoMatchBehavior, the cache percentage and the
                        // memory limits are the same literals for every lookup.
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(174)
                                + "\" name=\"ConnectionType\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the type of connection used to access the reference dataset.\" typeConverter=\"LookupConnectionType\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>");
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(175)
                                + "\" name=\"CacheType\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the cache type of the lookup table.\" typeConverter=\"CacheType\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>");
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(176)
                                + "\" name=\"NoMatchBehavior\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies how the Lookup transformation handles rows without matching entries in the reference data set.\" typeConverter=\"LookupNoMatchBehavior\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>");
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(177)
                                + "\" name=\"NoMatchCachePercentage\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the percentage of the cache that is allocated for rows with no matching entries in the reference dataset.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>");
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(178)
                                + "\" name=\"MaxMemoryUsage\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Maximum Memory Usage for Reference Cache on a 32 bit platform.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">25</property>");
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(179)
                                + "\" name=\"MaxMemoryUsage64\" dataType=\"System.Int64\" state=\"default\" isArray=\"false\" description=\"Maximum Memory Usage for Reference Cache on a 64 bit platform.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">25</property>");
                        // generateReferenecMetadataXML already writes ReferenceMetadataXml with
                        // &lt; and &gt; entities, so it is appended as is.
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(180)
                                + "\" name=\"ReferenceMetadataXml\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Indicates whether to reference metadata in an XML format.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" + generateReferenecMetadataXML(mmdbEnvironment, mmdbColumn, transLookupCondition) + "</property>");
                        // ParameterMap binds the single ? of SqlCommandParam to the source
                        // column's lineage; a column id of "1234" gives "#1234;".
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(181)
                                + "\" name=\"ParameterMap\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the list of lineage identifiers that map to the parameters that the SQL statement in the SQLCommand property uses. Entries in the list are separated by semicolons.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\">" + "#" + mmdbColumn.getId() + ";" + "</property>");
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(182)
                                + "\" name=\"DefaultCodePage\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the column code page to use when code page information is unavailable from the data source.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">1252</property>");
                        sbu.append("\n\t\t\t\t\t\t</properties>");


                        sbu.append("\n\t\t\t\t\t\t<connections>");
                        // The lookup reuses the source environment's connection manager, so the
                        // reference query runs against the same database as the source table.
                        sbu.append("\n\t\t\t\t\t\t\t<connection id=\""
                                + mmdbColumn.getPreservedId(161)
                                + "\" name=\"OleDbConnection\" description=\"Connection manager used to access lookup data.\" connectionManagerID=\"{" + mmdbEnvironment.getUUID() + "}\"/>");

                        sbu.append("\n\t\t\t\t\t\t</connections>");

                        sbu.append("\n\t\t\t\t\t\t<inputs>");

                        // Input id preservedId(162) is the endId of the Source To Lookup and
                        // Lookup To Lookup paths. It is also the synchronousInputId of all three
                        // outputs below.
                        sbu.append("\n\t\t\t\t\t\t\t<input id=\""
                                + mmdbColumn.getPreservedId(162)
                                + "\" name=\"Lookup Input\" description=\"\" hasSideEffects=\"false\" dangling=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");

                        sbu.append("\n\t\t\t\t\t\t\t\t<inputColumns>");
                        // Reads the source output column directly (lineageId = column id), the
                        // same lineage that ParameterMap refers to.
                        sbu.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\""
                                + mmdbColumn.getPreservedId(163)
                                + "\" name=\"\" description=\"\" lineageId=\""
                                + mmdbColumn.getId()
                                + "\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\">");

                        sbu.append("\n\t\t\t\t\t\t\t\t\t\t<properties>");
                        // JoinToReferenceColumn's dataType is the expression type from the
                        // conversion map, e.g. "System.String" when no entry exists.
                        sbu.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(164)
                                + "\" name=\"JoinToReferenceColumn\" dataType=\"" + getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" state=\"default\" isArray=\"false\" description=\"Specifies the column in the reference table that a column joins.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" + lookupOn + "</property>");
                        sbu.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(165)
                                + "\" name=\"CopyFromReferenceColumn\" dataType=\"System.Null\" state=\"default\" isArray=\"false\" description=\"Specifies the column in the reference table from which a column is copied.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\"/>");
                        sbu.append("\n\t\t\t\t\t\t\t\t\t\t</properties>");

                        sbu.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
                        sbu.append("\n\t\t\t\t\t\t\t\t</inputColumns>");

                        sbu.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
                        sbu.append("\n\t\t\t\t\t\t\t</input>");
                        sbu.append("\n\t\t\t\t\t\t</inputs>");

                        sbu.append("\n\t\t\t\t\t\t<outputs>");
                        // Match output id preservedId(183) is where a following lookup's path
                        // starts. After replaceSourcePathsToLookupPaths, it is also where the
                        // table's other source paths start.
                        sbu.append("\n\t\t\t\t\t\t\t<output id=\""
                                + mmdbColumn.getPreservedId(183)
                                + "\" name=\"Lookup Match Output - " + mmdbColumn.getColumnName() + "\" description=\"\" exclusionGroup=\"1\" synchronousInputId=\""
                                + mmdbColumn.getPreservedId(162) + "\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"Lookup\" errorRowDisposition=\"FailComponent\" truncationRowDisposition=\"NotUsed\">");

                        sbu.append("\n\t\t\t\t\t\t\t\t<outputColumns>");
                        // LKP_<column>, with id and lineage preservedId(166), carries the
                        // looked-up value. targetToXML, transformationToXML and unionAllToXML use
                        // (166) as lineage whenever a column has lookup settings, so this offset
                        // must not change on its own.
                        sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
                                + mmdbColumn.getPreservedId(166)
                                + "\" name=\"LKP_" + mmdbColumn.getColumnName() + "\" description=\"\" lineageId=\""
                                + mmdbColumn.getPreservedId(166)
                                + "\" precision=\"0\" scale=\"0\" length=\"" + getDataLength(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType(), mmdbColumn.getLength()) + "\" dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"Copy Column\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"FailComponent\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\">");
                        sbu.append("\n\t\t\t\t\t\t\t\t\t\t<properties>");
                        sbu.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(167)
                                + "\" name=\"CopyFromReferenceColumn\" dataType=\"" + getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" state=\"default\" isArray=\"false\" description=\"Specifies the column in the reference table from which a column is copied.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" + lookupOn + "</property>");
                        sbu.append("\n\t\t\t\t\t\t\t\t\t\t</properties>");

                        sbu.append("\n\t\t\t\t\t\t\t\t\t</outputColumn>");
                        sbu.append("\n\t\t\t\t\t\t\t\t</outputColumns>");

                        sbu.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
                        sbu.append("\n\t\t\t\t\t\t\t</output>");

                        // The no-match output (168) is declared with no columns. The error output
                        // (169) carries ErrorCode (170) and ErrorColumn (171).
                        sbu.append("\n\t\t\t\t\t\t\t<output id=\""
                                + mmdbColumn.getPreservedId(168)
                                + "\" name=\"Lookup No Match Output\" description=\"The Lookup output that handles rows with no matching entries in the reference dataset. Use this output when the NoMatchBehavior property is set to &quot;Send rows with no matching entries to the no match output.&quot;\" exclusionGroup=\"1\" synchronousInputId=\""
                                + mmdbColumn.getPreservedId(162) + "\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");
                        sbu.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
                        sbu.append("\n\t\t\t\t\t\t\t</output>");
                        sbu.append("\n\t\t\t\t\t\t\t<output id=\""
                                + mmdbColumn.getPreservedId(169)
                                + "\" name=\"Lookup Error Output\" description=\"\" exclusionGroup=\"1\" synchronousInputId=\""
                                + mmdbColumn.getPreservedId(162) + "\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"true\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");

                        sbu.append("\n\t\t\t\t\t\t\t\t<outputColumns>");

                        sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
                                + mmdbColumn.getPreservedId(170)
                                + "\" name=\"ErrorCode\" description=\"\" lineageId=\""
                                + mmdbColumn.getPreservedId(170)
                                + "\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"1\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");

                        sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
                                + mmdbColumn.getPreservedId(171)
                                + "\" name=\"ErrorColumn\" description=\"\" lineageId=\""
                                + mmdbColumn.getPreservedId(171)
                                + "\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"2\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
                        sbu.append("\n\t\t\t\t\t\t\t\t</outputColumns>");
                        sbu.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
                        sbu.append("\n\t\t\t\t\t\t\t</output>");
                        sbu.append("\n\t\t\t\t\t\t</outputs>");
                        sbu.append("\n\t\t\t\t\t</component>");
                    }//all columns
                }//all tables
            }//all environments
        }//all systems
    }


	/**
	 * Appends the Derived Column component Xml for every source table of the mapping
	 * that has derived columns.
	 */
	private static void transformationToXML(StringBuilder sbu,
			MMMapping mapping) 
	{
		String 			pseudoCode			=	null;
		String 			lookupOn			=	null;
		String 			transLookupCondition=	null;
		
		// Writes one Derived Column component per isColumnDerived source table. It has an input
		// column for each column with pseudo code, an output column for each such column and for
		// every orphan column, and an error output. The pseudo-code, lookup and orphan tests here
		// must stay in step with targetToXML and unionAllToXML, which point lineage ids at these
		// outputs.
		String			mappingId			=	mapping.getMappindId();
		
		for(MMDBSystem mmdbSystem:mapping.getSourceSystems().values())
		{
			if (mmdbSystem == null)
			{
				continue;
			}
			
			for(MMDBEnvironment mmdbEnvironment:mmdbSystem.getEnvironmentMap().values())
			{
				if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0)
				{
					continue;
				}

				for(MMDBTable mmdbTable: mmdbEnvironment.getTableMap().values())
				{
					if (mmdbTable == null || !mmdbTable.isColumnDerived())
					{
						continue;
					}

					// Table offsets: component (40); input (41), the endId of the Source To
					// Derived Column path; regular output (42), the startId of every path leaving
					// the derived columns; error output (43), with ErrorCode (44) and ErrorColumn
					// (45). Column offsets 40 to 43 are separate ids on the column objects.
					sbu.append("\n<component id=\"" 				+ mmdbTable.getPreservedId(40) 
									+	"\" name=\"" 				+ replaceInvalidCharacters(mmdbTable.getTableName(), "_") 
													+ " Derived Columns"
									+	"\" componentClassID=\"{2932025B-AB99-40F6-B5B8-783A73F80E24}" 
									+	"\" description=\"Updates column values using expressions" 
									+	"\" localeId=\"-1" 
									+	"\" usesDispositions=\"true" 
									+	"\" validateExternalMetadata=\"True" 
									+	"\" version=\"0" 
									+	"\" pipelineVersion=\"0" 
									+	"\" contactInfo=\"Derived Column;Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;0\">")
						.append(	"\n\t\t\t\t\t\t<inputs>")
						.append(	"\n\t\t\t\t\t\t\t<input id=\"" 		+ mmdbTable.getPreservedId(41) 
									+	"\" name=\"Derived Column Input" 
									+	"\" description=\"Input to the Derived Column Transformation" 
									+	"\" hasSideEffects=\"false"
									+	"\" dangling=\"false"
									+	"\" errorOrTruncationOperation=\"" 
									+	"\" errorRowDisposition=\"NotUsed" 
									+	"\" truncationRowDisposition=\"NotUsed" 
									+	"\">")
						.append(	"\n\t\t\t\t\t\t\t\t<inputColumns>");
						
						// Input columns read the value to transform. That is normally the source
						// output (column id), or the lookup output preservedId(166) when the
						// column has lookup settings, so the expression sees the looked-up value.
						for(MMDBColumn mmdbColumn : mmdbTable.getColumnMap().values())
						{
							if (mmdbColumn == null)
							{
								continue;
							}

							pseudoCode						=	getPseudoCode(mmdbColumn, mappingId);
							
							// A column lacking pseudo code gets no input here and no output below.
							// Both loops use the same test, so inputs and outputs stay paired.
							if(pseudoCode ==	null || pseudoCode.trim().length()			<=	0)
							{
								continue;
							}
							else
							{
								lookupOn					=	getLookupOn(mmdbColumn, mappingId);
								transLookupCondition		=	getTransLookupCondition(mmdbColumn, mappingId);
								
								if(lookupOn.trim().length()	<=	0	&&	transLookupCondition.trim().length()	<=	0)
								{
									sbu.append(	"\n\t\t\t\t\t\t\t\t\t<inputColumn id=\"" 				+ mmdbColumn.getPreservedId(40) 
													+	"\" name=\"" 			+ "" 
													+	"\" description=\"" 	+ "" 
													+	"\" lineageId=\""		+ mmdbColumn.getId() 
													+	"\" usageType=\""		+ "readOnly" 
													+	"\" errorOrTruncationOperation=\""	+ "" 
													+	"\" errorRowDisposition=\"" 		+ "NotUsed" 
													+	"\" truncationRowDisposition=\""	+ "NotUsed" 
													+	"\" externalMetadataColumnId=\""	+ "0" 
													+	"\" mappedColumnId=\""		+ "0" 
													+	"\"/>");
								}
								else
								{
									sbu.append(	"\n\t\t\t\t\t\t\t\t\t<inputColumn id=\"" 				+ mmdbColumn.getPreservedId(40) 
													+	"\" name=\"" 			+ "" 
													+	"\" description=\"" 	+ "" 
													+	"\" lineageId=\""		+ mmdbColumn.getPreservedId(166) 
													+	"\" usageType=\""		+ "readOnly" 
													+	"\" errorOrTruncationOperation=\""	+ "" 
													+	"\" errorRowDisposition=\"" 		+ "NotUsed" 
													+	"\" truncationRowDisposition=\""	+ "NotUsed" 
													+	"\" externalMetadataColumnId=\""	+ "0" 
													+	"\" mappedColumnId=\""		+ "0" 
													+	"\"/>");
								}
							}
						}
						
						sbu.append(	"\n\t\t\t\t\t\t\t\t</inputColumns>")
						.append(	"\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>")
						.append(	"\n\t\t\t\t\t\t\t</input>")
						.append(	"\n\t\t\t\t\t\t</inputs>")
						.append(	"\n\t\t\t\t\t\t<outputs>")
						.append(	"\n\t\t\t\t\t\t\t<output id=\"" 		+ mmdbTable.getPreservedId(42) 
										+	"\" name=\""	+ "Derived Column Output" 
										+	"\" description=\"" + "Default Output of the Derived Column Transformation" 
										+	"\" exclusionGroup=\"" + "1" 
										+	"\" synchronousInputId=\"" + mmdbTable.getPreservedId(41) 
										+	"\" deleteOutputOnPathDetached=\"" + "false" 
										+	"\" hasSideEffects=\"" + "false" 
										+	"\" dangling=\"" + "false" 
										+	"\" isErrorOut=\"" + "false" 
										+	"\" isSorted=\"" + "false" 
										+	"\" errorOrTruncationOperation=\"" 
										+	"\" errorRowDisposition=\"" + "NotUsed" 
										+	"\" truncationRowDisposition=\"" + "NotUsed" 
										+	"\">")
						.append(	"\n\t\t\t\t\t\t\t\t<outputColumns>");
						
						for(MMDBColumn mmdbColumn : mmdbTable.getColumnMap().values())
						{
							if (mmdbColumn == null)
							{
								continue;
							}

							pseudoCode						=	getPseudoCode(mmdbColumn, mappingId);
							
							if(pseudoCode ==	null || pseudoCode.trim().length()			<=	0)
							{
								continue;
							}
							else
							{
								lookupOn					=	getLookupOn(mmdbColumn, mappingId);
								transLookupCondition		=	getTransLookupCondition(mmdbColumn, mappingId);
								// lookupConsidered decides two things: which lineage the
								// expression reads (166 or the column id) and whether the output
								// is named DEV_LKP_ or DEV_. It must agree with the input-column
								// choice above.
								boolean lookupConsidered	=	(lookupOn.trim().length()	>	0	||	transLookupCondition.trim().length()	>	0) ? true : false;
								
								// expressionWithId is what SSIS evaluates, with column references
								// written as #lineage ids. friendlyPseudoCode is the same
								// expression with column names, for display.
								String			expressionWithId		=	pseudoCode;
								String			friendlyPseudoCode		=	pseudoCode;
								
								// Placeholders %1, %2, ... are numbered by position in the
								// transformation's input-column list. The transformation is
								// present here because non-blank pseudo code can only come from
								// one. Example: pseudo code "UPPER(%1)" with one input column of
								// id "501" named "city" gives "UPPER(#501)" and "UPPER(city)".
								String 	k	=	"1";
								
								// replace the %1, %2, ... placeholders with input column ids and names
								for(MMDBColumn col : mmdbColumn.getTransformation(mappingId).getInputColumns())
								{
									// Each placeholder is replaced everywhere it occurs, so "%1 +
									// %1" references the first input column twice.
									if(lookupConsidered)
									{
										expressionWithId				=	expressionWithId.replaceAll("%"	+	k,	"#" + col.getPreservedId(166));
									}
									else
									{
										expressionWithId				=	expressionWithId.replaceAll("%"	+	k,	"#" + col.getId());
									}
									
									friendlyPseudoCode					=	friendlyPseudoCode.replaceAll("%"	+	k,	col.getColumnName());

									// k is kept as a string and advanced numerically: "1", then
									// "2", and so on.
									k	=	String.valueOf(Integer.parseInt(k)	+	1);
								}
								
								// no placeholders: apply the pseudo code to the column itself
								if(friendlyPseudoCode.equals(pseudoCode))
								{
									if(lookupConsidered)
									{
										expressionWithId				=	pseudoCode	+	"(#" + mmdbColumn.getPreservedId(166) +  ")";
									}
									else
									{
										expressionWithId				=	pseudoCode	+	"(#" + mmdbColumn.getId() +  ")";
									}
									friendlyPseudoCode					=	pseudoCode + "(" + mmdbColumn.getColumnName() +  ")";
								}
								
								// Output id and lineage preservedId(41) are what targetToXML,
								// unionAllToXML and copyColumnToXML read as this column's derived
								// result. Length, type and code page come from the conversion maps
								// for the environment's DBMS type; precision and scale are fixed
								// at 0.
								if(lookupConsidered)
								{
									sbu.append(	"\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" 		+ mmdbColumn.getPreservedId(41) 
													+	"\" name=\"" 		+ "DEV_LKP_" + mmdbColumn.getColumnName() 
													+	"\" description=\"" + "" 
													+	"\" lineageId=\"" 	+ mmdbColumn.getPreservedId(41) 
													+	"\" precision=\"" 	+ "0" 
													+	"\" scale=\"" 		+ "0" 
													+	"\" length=\"" 		+ getDataLength(mmdbEnvironment.getDBMSType(), 
																								mmdbColumn.getDataType(), 
																								mmdbColumn.getLength())
													+	"\" dataType=\"" 	+ getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
													+	"\" codePage=\"" 	+ getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType())
													+	"\" sortKeyPosition=\"" 			+ "0" 
													+	"\" comparisonFlags=\"" 			+ "0" 
													+	"\" specialFlags=\"" 				+ "0" 
													+	"\" errorOrTruncationOperation=\"" 	+ "Computation" 
													+	"\" errorRowDisposition=\"" 		+ "FailComponent" 
													+	"\" truncationRowDisposition=\"" 	+ "FailComponent" 
													+	"\" externalMetadataColumnId=\"" 	+ "0" 
													+	"\" mappedColumnId=\"" 				+ "0" 
													+	"\">")
									.append(	"\n\t\t\t\t\t\t\t\t\t\t<properties>")
									.append(	"\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" 		+	mmdbColumn.getPreservedId(42) 
													+ "\" name=\"" 				+ "Expression" 
													+ "\" dataType=\""			+ getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
													+ "\" state=\""				+ "default" 
													+ "\" isArray=\""			+ "false" 
													+ "\" description=\""		+ "Derived Column Expression" 
													+ "\" typeConverter=\""		+ "" 
													+ "\" UITypeEditor=\""		+ "" 
													+ "\" containsID=\""		+ "true" 
													+ "\" expressionType=\""	+ "None" 
													+ "\"><![CDATA[" 
													+ expressionWithId 
													+ "]]></property>")
									.append(	"\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + mmdbColumn.getPreservedId(43) 
													+ "\" name=\""				+ "FriendlyExpression" 
													+ "\" dataType=\""			+ getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
													+ "\" state=\""				+ "default" 
													+ "\" isArray=\""			+ "false" 
													+ "\" description=\""		+ "Derived Column Friendly Expression" 
													+ "\" typeConverter=\""		+ "" 
													+ "\" UITypeEditor=\""		+ "" 
													+ "\" containsID=\""		+ "true" 
													+ "\" expressionType=\""	+ "Notify" 
													+ "\"><![CDATA[" 
													+ friendlyPseudoCode 
													+ "]]></property>")
									.append(	"\n\t\t\t\t\t\t\t\t\t\t</properties>")
									.append(	"\n\t\t\t\t\t\t\t\t\t</outputColumn>");
								}
								else
								{
									// Same output as the lookup branch, differing only in the DEV_
									// name prefix and in which lineage the expression references.
									sbu.append(	"\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" 		+ mmdbColumn.getPreservedId(41) 
													+	"\" name=\"" 		+ "DEV_" + mmdbColumn.getColumnName() 
													+	"\" description=\"" + "" 
													+	"\" lineageId=\"" 	+ mmdbColumn.getPreservedId(41) 
													+	"\" precision=\"" 	+ "0" 
													+	"\" scale=\"" 		+ "0" 
													+	"\" length=\"" 		+ getDataLength(mmdbEnvironment.getDBMSType(), 
																								mmdbColumn.getDataType(), 
																								mmdbColumn.getLength())
													+	"\" dataType=\"" 	+ getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
													+	"\" codePage=\"" 	+ getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType())
													+	"\" sortKeyPosition=\"" 			+ "0" 
													+	"\" comparisonFlags=\"" 			+ "0" 
													+	"\" specialFlags=\"" 				+ "0" 
													+	"\" errorOrTruncationOperation=\"" 	+ "Computation" 
													+	"\" errorRowDisposition=\"" 		+ "FailComponent" 
													+	"\" truncationRowDisposition=\"" 	+ "FailComponent" 
													+	"\" externalMetadataColumnId=\"" 	+ "0" 
													+	"\" mappedColumnId=\"" 				+ "0" 
													+	"\">")
									.append(	"\n\t\t\t\t\t\t\t\t\t\t<properties>")
									.append(	"\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" 		+	mmdbColumn.getPreservedId(42) 
													+ "\" name=\"" 				+ "Expression" 
													+ "\" dataType=\""			+ getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
													+ "\" state=\""				+ "default" 
													+ "\" isArray=\""			+ "false" 
													+ "\" description=\""		+ "Derived Column Expression" 
													+ "\" typeConverter=\""		+ "" 
													+ "\" UITypeEditor=\""		+ "" 
													+ "\" containsID=\""		+ "true" 
													+ "\" expressionType=\""	+ "None" 
													+ "\"><![CDATA[" 
													+ expressionWithId 
													+ "]]></property>")
									.append(	"\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + mmdbColumn.getPreservedId(43) 
													+ "\" name=\""				+ "FriendlyExpression" 
													+ "\" dataType=\""			+ getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
													+ "\" state=\""				+ "default" 
													+ "\" isArray=\""			+ "false" 
													+ "\" description=\""		+ "Derived Column Friendly Expression" 
													+ "\" typeConverter=\""		+ "" 
													+ "\" UITypeEditor=\""		+ "" 
													+ "\" containsID=\""		+ "true" 
													+ "\" expressionType=\""	+ "Notify" 
													+ "\"><![CDATA[" 
													+ friendlyPseudoCode 
													+ "]]></property>")
									.append(	"\n\t\t\t\t\t\t\t\t\t\t</properties>")
									.append(	"\n\t\t\t\t\t\t\t\t\t</outputColumn>");
								}
							}
						}
						
						// Orphan columns belong to the table but have no source column. Each gets
						// a derived output even with blank pseudo code, in which case both
						// expressions are empty. Their pseudo code is written unchanged in
						// Expression and FriendlyExpression, with no placeholder substitution.
						for(MMDBColumn mmdbColumn : mmdbTable.getOrphanColumnsMap().values())
						{
							if (mmdbColumn == null)
							{
								continue;
							}

							pseudoCode						=	getPseudoCode(mmdbColumn, mappingId);
							
							if(pseudoCode	==	null || pseudoCode.trim().length()			<=	0)
							{
								pseudoCode		=	"";
							}
							
							lookupOn					=	getLookupOn(mmdbColumn, mappingId);
							
							transLookupCondition		=	getTransLookupCondition(mmdbColumn, mappingId);
							
							// A lookup setting only changes the output name to DEV_LKP_; the
							// expression is the same in both branches.
							if(lookupOn.trim().length()	<=	0	&&	transLookupCondition.trim().length()	<=	0)
							{
								sbu.append(	"\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" 		+ mmdbColumn.getPreservedId(41) 
												+	"\" name=\"" 		+ "DEV_" + mmdbColumn.getColumnName() 
												+	"\" description=\"" + "" 
												+	"\" lineageId=\"" 	+ mmdbColumn.getPreservedId(41) 
												+	"\" precision=\"" 	+ "0" 
												+	"\" scale=\"" 		+ "0" 
												+	"\" length=\"" 		+ getDataLength(mmdbEnvironment.getDBMSType(), 
																						mmdbColumn.getDataType(), 
																						mmdbColumn.getLength())
												+	"\" dataType=\"" 	+ getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
												+	"\" codePage=\"" 	+ getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType())
												+	"\" sortKeyPosition=\"" 			+ "0" 
												+	"\" comparisonFlags=\"" 			+ "0" 
												+	"\" specialFlags=\"" 				+ "0" 
												+	"\" errorOrTruncationOperation=\"" 	+ "Computation" 
												+	"\" errorRowDisposition=\"" 		+ "FailComponent" 
												+	"\" truncationRowDisposition=\"" 	+ "FailComponent" 
												+	"\" externalMetadataColumnId=\"" 	+ "0" 
												+	"\" mappedColumnId=\"" 				+ "0" 
												+	"\">")
								.append(	"\n\t\t\t\t\t\t\t\t\t\t<properties>")
								.append(	"\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" 		+	mmdbColumn.getPreservedId(42) 
												+ "\" name=\"" 				+ "Expression" 
												+ "\" dataType=\""			+ getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
												+ "\" state=\""				+ "default" 
												+ "\" isArray=\""			+ "false" 
												+ "\" description=\""		+ "Derived Column Expression" 
												+ "\" typeConverter=\""		+ "" 
												+ "\" UITypeEditor=\""		+ "" 
												+ "\" containsID=\""		+ "true" 
												+ "\" expressionType=\""	+ "None" 
												+ "\"><![CDATA[" 
												+ pseudoCode 
												+ "]]></property>")
								.append(	"\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + mmdbColumn.getPreservedId(43) 
												+ "\" name=\""				+ "FriendlyExpression" 
												+ "\" dataType=\""			+ getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
												+ "\" state=\""				+ "default" 
												+ "\" isArray=\""			+ "false" 
												+ "\" description=\""		+ "Derived Column Friendly Expression" 
												+ "\" typeConverter=\""		+ "" 
												+ "\" UITypeEditor=\""		+ "" 
												+ "\" containsID=\""		+ "true" 
												+ "\" expressionType=\""	+ "Notify" 
												+ "\"><![CDATA[" 
												+ pseudoCode 
												+ "]]></property>")
								.append(	"\n\t\t\t\t\t\t\t\t\t\t</properties>")
								.append(	"\n\t\t\t\t\t\t\t\t\t</outputColumn>");
							}
							else
							{
								sbu.append(	"\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" 		+ mmdbColumn.getPreservedId(41) 
												+	"\" name=\"" 		+ "DEV_LKP_" + mmdbColumn.getColumnName() 
												+	"\" description=\"" + "" 
												+	"\" lineageId=\"" 	+ mmdbColumn.getPreservedId(41) 
												+	"\" precision=\"" 	+ "0" 
												+	"\" scale=\"" 		+ "0" 
												+	"\" length=\"" 		+ getDataLength(mmdbEnvironment.getDBMSType(), 
																							mmdbColumn.getDataType(), 
																							mmdbColumn.getLength())
												+	"\" dataType=\"" 	+ getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
												+	"\" codePage=\"" 	+ getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType())
												+	"\" sortKeyPosition=\"" 			+ "0" 
												+	"\" comparisonFlags=\"" 			+ "0" 
												+	"\" specialFlags=\"" 				+ "0" 
												+	"\" errorOrTruncationOperation=\"" 	+ "Computation" 
												+	"\" errorRowDisposition=\"" 		+ "FailComponent" 
												+	"\" truncationRowDisposition=\"" 	+ "FailComponent" 
												+	"\" externalMetadataColumnId=\"" 	+ "0" 
												+	"\" mappedColumnId=\"" 				+ "0" 
												+	"\">")
								.append(	"\n\t\t\t\t\t\t\t\t\t\t<properties>")
								.append(	"\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" 		+	mmdbColumn.getPreservedId(42) 
												+ "\" name=\"" 				+ "Expression" 
												+ "\" dataType=\""			+ getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
												+ "\" state=\""				+ "default" 
												+ "\" isArray=\""			+ "false" 
												+ "\" description=\""		+ "Derived Column Expression" 
												+ "\" typeConverter=\""		+ "" 
												+ "\" UITypeEditor=\""		+ "" 
												+ "\" containsID=\""		+ "true" 
												+ "\" expressionType=\""	+ "None" 
												+ "\"><![CDATA[" 
												+ pseudoCode 
												+ "]]></property>")
								.append(	"\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + mmdbColumn.getPreservedId(43) 
												+ "\" name=\""				+ "FriendlyExpression" 
												+ "\" dataType=\""			+ getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
												+ "\" state=\""				+ "default" 
												+ "\" isArray=\""			+ "false" 
												+ "\" description=\""		+ "Derived Column Friendly Expression" 
												+ "\" typeConverter=\""		+ "" 
												+ "\" UITypeEditor=\""		+ "" 
												+ "\" containsID=\""		+ "true" 
												+ "\" expressionType=\""	+ "Notify" 
												+ "\"><![CDATA[" 
												+ pseudoCode 
												+ "]]></property>")
								.append(	"\n\t\t\t\t\t\t\t\t\t\t</properties>")
								.append(	"\n\t\t\t\t\t\t\t\t\t</outputColumn>");
							}
						}
						
						// Error output (43) is synchronous with input (41). Its ErrorCode and
						// ErrorColumn take their ids from the table, not from a column, unlike the
						// source and destination writers.
						sbu.append(	"\n\t\t\t\t\t\t\t\t</outputColumns>")
						.append(	"\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>")
						.append(	"\n\t\t\t\t\t\t\t</output>") 
						.append(	"\n\t\t\t\t\t\t\t<output id=\"" 	+ mmdbTable.getPreservedId(43) 
										+	"\" name=\"" 	+ "Derived Column Error Output" 
										+	"\" description=\"" + "Error Output of the Derived Column Transformation" 
										+	"\" exclusionGroup=\"" + "1" 
										+	"\" synchronousInputId=\"" + mmdbTable.getPreservedId(41) 
										+	"\" deleteOutputOnPathDetached=\"" + "false" 
										+	"\" hasSideEffects=\"" + "false" 
										+	"\" dangling=\"" + "false" 
										+	"\" isErrorOut=\"" + "true" 
										+	"\" isSorted=\"" + "false" 
										+	"\" errorOrTruncationOperation=\"" 
										+	"\" errorRowDisposition=\"" + "NotUsed" 
										+	"\" truncationRowDisposition=\"" + "NotUsed" 
										+	"\">")
						.append(	"\n\t\t\t\t\t\t\t\t<outputColumns>")
						.append(	"\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" 		+ mmdbTable.getPreservedId(44) 
										+	"\" name=\"" 		+ "ErrorCode" 
										+	"\" description=\"" + "" 
										+	"\" lineageId=\"" 	+ mmdbTable.getPreservedId(44)
										+	"\" precision=\"" 	+ "0" 
										+	"\" scale=\"" 		+ "0" 
										+	"\" length=\"" 		+ "0" 
										+	"\" dataType=\"" 	+ "i4" 
										+	"\" codePage=\"" 	+ "0" 
										+	"\" sortKeyPosition=\"" 			+ "0" 
										+	"\" comparisonFlags=\"" 			+ "0" 
										+	"\" specialFlags=\"" 				+ "1" 
										+	"\" errorOrTruncationOperation=\"" 	+ "" 
										+	"\" errorRowDisposition=\"" 		+ "NotUsed" 
										+	"\" truncationRowDisposition=\"" 	+ "NotUsed" 
										+	"\" externalMetadataColumnId=\"" 	+ "0" 
										+	"\" mappedColumnId=\"" 				+ "0" 
										+	"\"/>");

						sbu.append(	"\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" 		+ mmdbTable.getPreservedId(45) 
										+	"\" name=\"" 		+ "ErrorColumn" 
										+	"\" description=\"" + "" 
										+	"\" lineageId=\"" 	+ mmdbTable.getPreservedId(45)
										+	"\" precision=\"" 	+ "0" 
										+	"\" scale=\"" 		+ "0" 
										+	"\" length=\"" 		+ "0" 
										+	"\" dataType=\"" 	+ "i4" 
										+	"\" codePage=\"" 	+ "0" 
										+	"\" sortKeyPosition=\"" 			+ "0" 
										+	"\" comparisonFlags=\"" 			+ "0" 
										+	"\" specialFlags=\"" 				+ "2" 
										+	"\" errorOrTruncationOperation=\"" 	+ "" 
										+	"\" errorRowDisposition=\"" 		+ "NotUsed" 
										+	"\" truncationRowDisposition=\"" 	+ "NotUsed" 
										+	"\" externalMetadataColumnId=\"" 	+ "0" 
										+	"\" mappedColumnId=\"" 				+ "0" 
										+	"\"/>");
						
						sbu.append(	"\n\t\t\t\t\t\t\t\t</outputColumns>")
						.append(	"\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>")
						.append(	"\n\t\t\t\t\t\t\t</output>") 
						.append(	"\n\t\t\t\t\t\t</outputs>")
						.append(	"\n\t\t\t\t\t</component>");
					}
				}
			}
		}

	/**
	 * Generates the paths XML by traversing / walking through mapped columns using mapping transformation.
	 * The paths XML is constructed from the traversal knowledge.
	 * The only tricky scenario in whole development is routing Lookup Operations within the path chain.
	 * For Lookup to be routed; the path needs to start from same table with which lookup is performed.
	 * The source component paths are re-routed to the Lookup Path.
	 *
	 * @param sbu contains all the xml nodes
	 * @param mapping holds the reference to package
	 */
	private static void pathToXML(final StringBuilder sbu, final MMMapping mapping) {
		// Holds the "startId=>endId" key of every path kept so far. Each entry of alPathsList is a
		// two-element list holding that key and the path element, and a new path is kept only when
		// its key is new. fixLookupPath and replaceSourcePathsToLookupPaths edit both structures,
		// so they must stay in step.
		final ArrayList<String> alCreatedPaths = new ArrayList<String>();
		sbu.append("\n<paths>");
		MMDBColumn mmdbInCol = null;
		MMDBColumn mmdbOutCol = null;

		ArrayList<MMDBColumn> alMMDBInputCols = null, alMMDBOutputCols = null;
		ArrayList<ArrayList<String>> alPathsList = new ArrayList<ArrayList<String>>();
		ArrayList<String> alTransPath = null;

		// Advances the shared counter once before any path id is drawn; the returned value is not
		// used.
		mapping.getMappingUtil().incrementUniqueCount();
		// Each transformation contributes the chain from its first valid input column's table to
		// its first valid output column's table. Source-table flags choose the stages (derived
		// column, copy column, union all), and the target table's isMultiCastRequired adds the
		// multicast. The final hop to a destination is written only when the output column has a
		// parent table with a non-blank sanitised name.
		for (final MMMappingTransformation mmmTrans : mapping.getTransformations()) {
			alMMDBInputCols = mmmTrans.getInputColumns();
			alMMDBOutputCols = mmmTrans.getOutputColumns();

			mmdbInCol = MMDBColumn.findFirstValidColumn(mmmTrans.getInputColumns());
			mmdbOutCol = MMDBColumn.findFirstValidColumn(mmmTrans.getOutputColumns());

			// Transformations without a named input column add no paths.
			if (mmdbInCol == null || mmdbInCol.getColumnName().trim().length() <= 0) {
				continue;
			}

			if (mmdbInCol.getParentTable().isColumnDerived()) {
				alTransPath = pathSourceToDerivedColumn(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
				// Each builder draws a path id from the counter before the duplicate check. A
				// dropped duplicate therefore still consumes an id, and kept paths can have gaps
				// in their numbering.
				if (!alCreatedPaths.contains(alTransPath.get(0))) {
					alCreatedPaths.add(alTransPath.get(0));
					alPathsList.add(alTransPath);
				}
				// After derived columns, the stages run in order: copy column if the table needs
				// one, then union all, then multicast or destination. Each stage's path starts at
				// the id where the previous one ended.
				if (mmdbInCol.getParentTable().isCopyColumnRequired()) {
					// SD-->CC
					alTransPath = pathDerivedColumnToCopyColumn(mmdbInCol, mmdbOutCol, mapping,
							new ArrayList<String>());
					if (!alCreatedPaths.contains(alTransPath.get(0))) {
						alCreatedPaths.add(alTransPath.get(0));
						alPathsList.add(alTransPath);
					}
					if (mmdbInCol.getParentTable().isUnionAllRequired()) {
						// SD-->CC-->UA
						alTransPath = pathCopyColumnToUnion(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
						if (!alCreatedPaths.contains(alTransPath.get(0))) {
							alCreatedPaths.add(alTransPath.get(0));
							alPathsList.add(alTransPath);
						}
						// SD-->CC-->UA-->MC
						if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
								&& mmdbOutCol.getParentTable().isMultiCastRequired()) {
							alTransPath = pathUnionToMultiCast(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
							// SD-->CC-->UA-->MC-->OD
							alTransPath = pathMultiCastToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
						} else {
							// SD-->CC-->UA-->OD
							if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
									&& replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_").trim()
											.length() > 0) {
								alTransPath = pathUnionToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
								if (!alCreatedPaths.contains(alTransPath.get(0))) {
									alCreatedPaths.add(alTransPath.get(0));
									alPathsList.add(alTransPath);
								}
							}
						}
					} else {
						// SD-->CC-->MC
						if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
								&& mmdbOutCol.getParentTable().isMultiCastRequired()) {
							alTransPath = pathCopyColumnToMultiCast(mmdbInCol, mmdbOutCol, mapping,
									new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
							// SD-->CC-->MC-->OD
							alTransPath = pathMultiCastToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
						} else {
							// SD-->CC-->OD
							if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
									&& replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_").trim()
											.length() > 0) {
								alTransPath = pathCopyColumnToTarget(mmdbInCol, mmdbOutCol, mapping,
										new ArrayList<String>());
								if (!alCreatedPaths.contains(alTransPath.get(0))) {
									alCreatedPaths.add(alTransPath.get(0));
									alPathsList.add(alTransPath);
								}
							}
						}
					}
				} else {
					// Derived column without copy column: the derived output (42) feeds union all,
					// the multicast or the destination directly.
					if (mmdbInCol.getParentTable().isUnionAllRequired()) {
						// SD-->UA
						alTransPath = pathDerivedColumnToUnion(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
						if (!alCreatedPaths.contains(alTransPath.get(0))) {
							alCreatedPaths.add(alTransPath.get(0));
							alPathsList.add(alTransPath);
						}
						// SD-->UA-->MC
						if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
								&& mmdbOutCol.getParentTable().isMultiCastRequired()) {
							alTransPath = pathUnionToMultiCast(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
							// SD-->UA-->MC-->OD
							alTransPath = pathMultiCastToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
						} else {
							// SD-->UA-->OD
							if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
									&& replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_").trim()
											.length() > 0) {
								alTransPath = pathUnionToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
								if (!alCreatedPaths.contains(alTransPath.get(0))) {
									alCreatedPaths.add(alTransPath.get(0));
									alPathsList.add(alTransPath);
								}
							}
						}
					} else {
						// SD-->MC
						if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
								&& mmdbOutCol.getParentTable().isMultiCastRequired()) {
							alTransPath = pathDerivedColumnToMultiCast(mmdbInCol, mmdbOutCol, mapping,
									new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
							// SD-->MC-->OD
							alTransPath = pathMultiCastToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
						} else {
							// SD-->OD
							if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
									&& replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_").trim()
											.length() > 0) {
								alTransPath = pathDerivedColumnToTarget(mmdbInCol, mmdbOutCol, mapping,
										new ArrayList<String>());
								if (!alCreatedPaths.contains(alTransPath.get(0))) {
									alCreatedPaths.add(alTransPath.get(0));
									alPathsList.add(alTransPath);
								}
							}
						}
					}
				}

			} else {
				// Plain source tables follow the same stage order, starting from the source output
				// (11) instead of the derived output (42).
				if (mmdbInCol.getParentTable().isCopyColumnRequired()) {
					// SS --> CC
					alTransPath = pathSourceToCopyColumn(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
					if (!alCreatedPaths.contains(alTransPath.get(0))) {
						alCreatedPaths.add(alTransPath.get(0));
						alPathsList.add(alTransPath);
					}
					if (mmdbInCol.getParentTable().isUnionAllRequired()) {
						// SS --> CC --> UA
						alTransPath = pathCopyColumnToUnion(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
						if (!alCreatedPaths.contains(alTransPath.get(0))) {
							alCreatedPaths.add(alTransPath.get(0));
							alPathsList.add(alTransPath);
						}
						if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
								&& mmdbOutCol.getParentTable().isMultiCastRequired()) {
							// SS --> CC --> UA --> MC
							alTransPath = pathUnionToMultiCast(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
							// SS --> CC --> UA --> MC--> OD
							alTransPath = pathMultiCastToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
						} else {
							if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
									&& replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_").trim()
											.length() > 0) {
								// SS --> CC --> UA --> OD
								alTransPath = pathUnionToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
								if (!alCreatedPaths.contains(alTransPath.get(0))) {
									alCreatedPaths.add(alTransPath.get(0));
									alPathsList.add(alTransPath);
								}
							}
						}
					} else {
						if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
								&& mmdbOutCol.getParentTable().isMultiCastRequired()) {
							// SS --> CC --> MC
							alTransPath = pathCopyColumnToMultiCast(mmdbInCol, mmdbOutCol, mapping,
									new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
							// SS --> CC --> MC-->OD
							alTransPath = pathMultiCastToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
						} else {
							// SS --> CC --> OD
							if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
									&& replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_").trim()
											.length() > 0) {
								alTransPath = pathCopyColumnToTarget(mmdbInCol, mmdbOutCol, mapping,
										new ArrayList<String>());
								if (!alCreatedPaths.contains(alTransPath.get(0))) {
									alCreatedPaths.add(alTransPath.get(0));
									alPathsList.add(alTransPath);
								}
							}
						}
					}

				} else {
					if (mmdbInCol.getParentTable().isUnionAllRequired()) {
						// SS --> UA
						alTransPath = pathSourceToUnion(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
						if (!alCreatedPaths.contains(alTransPath.get(0))) {
							alCreatedPaths.add(alTransPath.get(0));
							alPathsList.add(alTransPath);
						}
						if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
								&& mmdbOutCol.getParentTable().isMultiCastRequired()) {
							// SS --> UA --> MC
							alTransPath = pathUnionToMultiCast(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
							// SS --> UA --> MC-->OD
							alTransPath = pathMultiCastToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
						} else {
							if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
									&& replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_").trim()
											.length() > 0) {
								// SS --> UA --> OD
								alTransPath = pathUnionToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
								if (!alCreatedPaths.contains(alTransPath.get(0))) {
									alCreatedPaths.add(alTransPath.get(0));
									alPathsList.add(alTransPath);
								}
							}
						}
					} else {
						if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
								&& mmdbOutCol.getParentTable().isMultiCastRequired()) {
							// SS --> MC
							alTransPath = pathSourceToMultiCast(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
							// SS --> MC-->OD
							alTransPath = pathMultiCastToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
						} else {
							// SS --> OD
							if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
									&& replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_").trim()
											.length() > 0) {
								// Direct Source To Target: one path from the source output to the
								// destination input.
								alTransPath = pathSourceToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
								if (!alCreatedPaths.contains(alTransPath.get(0))) {
									alCreatedPaths.add(alTransPath.get(0));
									alPathsList.add(alTransPath);
								}
							}
						}
					}
				}

			}
		}

		// Fixing Lookup Paths...
		alPathsList = fixLookupPath(alCreatedPaths, alPathsList, mapping);

		// Paths are written in list order. Re-routed lookup paths stay at the position of the
		// source path they replaced, and lookup paths added by fixLookupPath come after all
		// others.
		appendAllPaths(sbu, alPathsList);
		sbu.append("\n</paths>");
	}


	/**
	 * Adds the lookup paths and re-routes the source paths of lookup tables through their lookups.
	 * Every mapping with LookupOn or TransLookupCondition is evaluated.
	 * For the mapping, the input column's table is checked for its last lookup column.
	 * If it is null, a Source to Lookup path is created and the input column is stored as the
	 * table's last lookup column.
	 * If it is not null, a Lookup to Lookup path is created and the table's last lookup column is
	 * updated with the input column.
	 *
	 * @param uniquePaths holds the list of path keys to remove duplicates
	 * @param paths holds the list of paths array list
	 * @param mapping holds the reference to the package
	 *
	 * @return ArrayList<ArrayList<String>> holding all the path strings back
	 */
	private static ArrayList<ArrayList<String>> fixLookupPath(final ArrayList<String> uniquePaths,
			ArrayList<ArrayList<String>> paths, final MMMapping mapping) {
		// Chaining state lives on the tables through getLastLookupOn and setLastLookupOn, and
		// nothing in this class clears it. A second export of the same mapping objects therefore
		// starts from the lookup column left by the first.
		MMDBTable mmdbTable = null;
		MMDBColumn mmdbInCol = null, mmdbOutCol = null;
		ArrayList<MMDBColumn> alMMDBInputCols = null;
		ArrayList<MMDBColumn> alMMDBOutputCols = null;
		ArrayList<String> alTransPath = null;

		// Example: table T has lookups on columns a then b, in transformation order. The first
		// adds T(11)=>a(162) and records a; the second adds a(183)=>b(162) and records b. The
		// re-routing below then makes T's other source paths start at b(183), so rows pass through
		// every lookup before reaching later stages.
		for (final MMMappingTransformation mmmTransformation : mapping.getTransformations()) {
			if (mmmTransformation.getLookupOn().trim().length() > 0
					|| mmmTransformation.getTransLookupCondition().trim().length() > 0) {
				alMMDBInputCols = mmmTransformation.getInputColumns();
				alMMDBOutputCols = mmmTransformation.getOutputColumns();

				mmdbInCol = MMDBColumn.findFirstValidColumn(alMMDBInputCols);
				// The chain is kept per table of the first valid input column, so lookups on
				// different tables form separate chains.
				mmdbTable = mmdbInCol.getParentTable();

				/*
				 * check mmdbTable last lookup column not null
				 */
				mmdbOutCol = mmdbTable.getLastLookupOn();
				if (mmdbOutCol == null) {
					mmdbOutCol = mmdbInCol;
					alTransPath = pathSourceToLookup(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
					if (!uniquePaths.contains(alTransPath.get(0))) {
						uniquePaths.add(alTransPath.get(0));
						paths.add(alTransPath);
					}
					mmdbTable.setLastLookupOn(mmdbOutCol);
				} else {
					// The recorded previous column is passed as the start and the current input
					// column as the end.
					alTransPath = pathLookupToLookup(mmdbOutCol, mmdbInCol, mapping, new ArrayList<String>());
					if (!uniquePaths.contains(alTransPath.get(0))) {
						uniquePaths.add(alTransPath.get(0));
						paths.add(alTransPath);
					}
					mmdbTable.setLastLookupOn(mmdbInCol);
				}

			}
		}

		/*
		 * Re-route the source paths of every source table that uses a lookup.
		 */
		for (final MMDBSystem mmdbSystem : mapping.getSourceSystems().values()) {
			if (mmdbSystem == null) {
				continue;
			}
			for (final MMDBEnvironment mmdbEnvironment : mmdbSystem.getEnvironmentMap().values()) {
				if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
					continue;
				}
				// Only tables flagged isLookupUsed are re-routed, and each must already have a
				// last lookup column recorded by the loop above.
				for (final MMDBTable mmdbTab : mmdbEnvironment.getTableMap().values()) {
					if (mmdbTab == null || !mmdbTab.isLookupUsed()) {
						continue;
					}
					paths = replaceSourcePathsToLookupPaths(mmdbTab, uniquePaths, paths, mapping);
				}
			}
		}

		return paths;
	}


	/**
	 * While running through the looping of paths, search for Source paths and replace them with
	 * Lookup.
	 * The path shall be replaced such that origin will be lookup and destination will be the source destination path.
	 *
	 * @param mmdbTable referring to source table.
	 * @param uniquePaths unique storage unit for generating path keys on the fly
	 * @param paths blocks where key<=>xml are accommodated
	 * @param mapping for all purposes
	 *
	 * @return ArrayList<ArrayList<String>> post transaction content of the paths.
	 */
	private static ArrayList<ArrayList<String>> replaceSourcePathsToLookupPaths(final MMDBTable mmdbTable,
			final ArrayList<String> uniquePaths, ArrayList<ArrayList<String>> paths, final MMMapping mapping) {
		// Prefix of every path key that starts at this table's source output (11), e.g. "9011=>".
		final String sourcePathKey = mmdbTable.getPreservedId(11) + "=>";
		final MMDBColumn mmdbColumn = mmdbTable.getLastLookupOn();
		// The last lookup in the table's chain. Its match output (183) becomes the new start of
		// the re-routed paths.
		final int lookupPathKey = mmdbColumn.getPreservedId(183);

		String elementPathKey = null;
		// Entries are only replaced in place, never added, so this fixed bound covers the whole
		// list.
		final int size = paths.size();
		String pathKeyPair = null, oldPath = null;
		String oldPathKeyPair = null, newPathKeyPair = null, newPath = null;
		final int elementKeyStartIndex = sourcePathKey.length();
		ArrayList<String> alTransPath = null;

		int descriptionSegementIndex = -1;

		for (int i = 0; i < size; i++) {
			alTransPath = paths.get(i);
			oldPath = alTransPath.get(1);
			pathKeyPair = alTransPath.get(0);
			// Paths whose element text contains "Lookup" are left as they are. This keeps the
			// Source To Lookup path that opens the chain pointing at the source.
			if (pathKeyPair.startsWith(sourcePathKey) && !oldPath.contains("Lookup")) {
				// End id of the old path. Key "9011=>9041" with prefix "9011=>" gives "9041", and
				// the new key becomes "<match output id>=>9041".
				elementPathKey = pathKeyPair.substring(elementKeyStartIndex);

				newPathKeyPair = lookupPathKey + "=>" + elementPathKey;

				oldPathKeyPair = pathKeyPair;

				// Text after "To " in the description attribute, up to the closing quote
				descriptionSegementIndex = oldPath.indexOf("To", oldPath.indexOf("description")) + 3;
				final String descriptionSegement = oldPath.substring(descriptionSegementIndex,
						oldPath.indexOf("\"", descriptionSegementIndex));

				// The replacement path takes a fresh id from the counter; the old path's id is
				// dropped.
				newPath = "<path id=\"" + mapping.getMappingUtil().incrementUniqueCount()
						+ "\" name=\"Lookup Match Output - " + mmdbColumn.getColumnName()
						+ "\" description=\"Lookup To " + descriptionSegement + "\" startId=\"" + lookupPathKey
						+ "\" endId=\"" + elementPathKey + "\"/>";
				/*
				 * Following are two operations -
				 * Removing old path
				 * Adding new path
				 */
				uniquePaths.remove(oldPathKeyPair);
				// If the new key is already registered, the entry keeps its old key and element,
				// although the old key has already been removed from uniquePaths.
				if (!uniquePaths.contains(newPathKeyPair)) {
					alTransPath.set(0, newPathKeyPair);
					alTransPath.set(1, newPath);
					uniquePaths.add(newPathKeyPair);
				}
			}
		}
		return paths;

	}


	/**
	 * Builds the Source to Target path key pair and path xml.
	 *
	 * @param mmdbInCol holds the input column for table id
	 * @param mmdbOutCol holds the output column in another table
	 * @param mapping holds the reference to the package
	 * @param alRet list the path key pair and path xml are added to
	 *
	 * @return alRet
	 */
	private static ArrayList<String> pathSourceToTarget(final MMDBColumn mmdbInCol, final MMDBColumn mmdbOutCol,
			final MMMapping mapping, final ArrayList<String> alRet) {
		// Key and element use the same two ids: the source output (11) of the input column's table
		// and the destination input (32) of the output column's table. The element's id is drawn
		// from the counter on every call, whether or not the caller keeps the path.
		alRet.add(mmdbInCol.getParentTable().getPreservedId(11) + "=>" + mmdbOutCol.getParentTable().getPreservedId(32));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount()
				+ "\" name=\"OLE DB Source - " + replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_")
				+ " Output\" description=\"Source To Target\" startId=\""
				+ mmdbInCol.getParentTable().getPreservedId(11) + "\" endId=\""
				+ mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
		return alRet;
	}


	/**
	 * Builds the Source to Lookup path key pair and path xml.
	 *
	 * @param mmdbInCol holds the input column for table id and lookup id
	 * @param mmdbOutCol not used
	 * @param mapping holds the reference to the package
	 * @param alRet list the path key pair and path xml are added to
	 *
	 * @return alRet
	 */
	private static ArrayList<String> pathSourceToLookup(final MMDBColumn mmdbInCol, final MMDBColumn mmdbOutCol,
			final MMMapping mapping, final ArrayList<String> alRet) {
		// Ends at the lookup input preservedId(162) of the input column itself; mmdbOutCol plays
		// no part.
		alRet.add(mmdbInCol.getParentTable().getPreservedId(11) + "=>" + mmdbInCol.getPreservedId(162));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"OLE DB Source - "
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_")
				+ " Output\" description=\"Source To Lookup\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(11)
				+ "\" endId=\"" + mmdbInCol.getPreservedId(162) + "\"/>");
		return alRet;
	}


	/**
	 * Builds the Lookup to Lookup path key pair and path xml.
	 *
	 * @param mmdbInCol holds the input column for lookup id
	 * @param mmdbOutCol holds the output column in another lookup id
	 * @param mapping holds the reference to the package
	 * @param alRet list the path key pair and path xml are added to
	 *
	 * @return alRet
	 */
	private static ArrayList<String> pathLookupToLookup(final MMDBColumn mmdbInCol, final MMDBColumn mmdbOutCol,
			final MMMapping mapping, final ArrayList<String> alRet) {
		// Starts at the match output (183) of the earlier lookup column (mmdbInCol) and ends at
		// the input (162) of the later one. The path name uses the later column.
		alRet.add(mmdbInCol.getPreservedId(183) + "=>" + mmdbOutCol.getPreservedId(162));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount()
				+ "\" name=\"Lookup Match Output - " + mmdbOutCol.getColumnName()
				+ "\" description=\"Lookup To Lookup\" startId=\"" + mmdbInCol.getPreservedId(183) + "\" endId=\""
				+ mmdbOutCol.getPreservedId(162) + "\"/>");
		return alRet;
	}


	/**
	 * Source output (11) to the same table's Derived Column input (41). mmdbOutCol is not read, so
	 * the key depends only on the source table.
	 */
	private static ArrayList<String> pathSourceToDerivedColumn(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol
					, MMMapping mapping, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(11) + "=>" + mmdbInCol.getParentTable().getPreservedId(41));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"OLE DB Source - "
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Output\""
				+ " description=\"Source To Dervied Column\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(11)
				+ "\" endId=\"" + mmdbInCol.getParentTable().getPreservedId(41) + "\"/>");
		return alRet;
	}


	/**
	 * Source output (11) to this table's own input (50) on the shared Union All component.
	 */
	private static ArrayList<String> pathSourceToUnion(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol, MMMapping mapping
					, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(11) + "=>" + mmdbInCol.getParentTable().getPreservedId(50));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"OLE DB Source - "
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Output\""
				+ " description=\"Source To Union All\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(11)
				+ "\" endId=\"" + mmdbInCol.getParentTable().getPreservedId(50) + "\"/>");
		return alRet;
	}


	/**
	 * Source output (11) to the mapping-level Multicast input, mapping preservedId(5).
	 */
	private static ArrayList<String> pathSourceToMultiCast(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol, MMMapping mapping
					, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(11) + "=>" + mapping.getPreservedId(5));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"OLE DB Source - "
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Output\""
				+ " description=\"Source To Multicast\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(11)
				+ "\" endId=\"" + mapping.getPreservedId(5) + "\"/>");
		return alRet;
	}


	/**
	 * Source output (11) to the same table's Copy Column input (70).
	 */
	private static ArrayList<String> pathSourceToCopyColumn(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol
					, MMMapping mapping, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(11) + "=>" + mmdbInCol.getParentTable().getPreservedId(70));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"OLE DB Source - "
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Output\""
				+ " description=\"Source To Copy Column\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(11)
				+ "\" endId=\"" + mmdbInCol.getParentTable().getPreservedId(70) + "\"/>");
		return alRet;
	}


	/**
	 * Derived output (42) to the Copy Column input (70) of the same table.
	 */
	private static ArrayList<String> pathDerivedColumnToCopyColumn(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol
					, MMMapping mapping, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(42) + "=>" + mmdbInCol.getParentTable().getPreservedId(70));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Derived Columns\""
				+ " description=\"Derived Column To Copy Column\" startId=\""
				+ mmdbInCol.getParentTable().getPreservedId(42) + "\" endId=\""
				+ mmdbInCol.getParentTable().getPreservedId(70) + "\"/>");
		return alRet;
	}


	/**
	 * Copy Column output (71) to this table's Union All input (50).
	 */
	private static ArrayList<String> pathCopyColumnToUnion(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol, MMMapping mapping
					, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(71) + "=>" + mmdbInCol.getParentTable().getPreservedId(50));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Copy Column\""
				+ " description=\"Copy Coolumn To Union All\" startId=\""
				+ mmdbInCol.getParentTable().getPreservedId(71) + "\" endId=\""
				+ mmdbInCol.getParentTable().getPreservedId(50) + "\"/>");
		return alRet;
	}


	/**
	 * Copy Column output (71) to the Multicast input, mapping preservedId(5).
	 */
	private static ArrayList<String> pathCopyColumnToMultiCast(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol
					, MMMapping mapping, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(71) + "=>" + mapping.getPreservedId(5));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Copy Column\""
				+ " description=\"Copy Column To Multicast\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(71)
				+ "\" endId=\"" + mapping.getPreservedId(5) + "\"/>");
		return alRet;
	}


	/**
	 * Copy Column output (71) of the source table to the destination input (32) of the output
	 * column's table.
	 */
	private static ArrayList<String> pathCopyColumnToTarget(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol
					, MMMapping mapping, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(71) + "=>" + mmdbOutCol.getParentTable().getPreservedId(32));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Copy Column\""
				+ " description=\"Copy Column To Target\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(71)
				+ "\" endId=\"" + mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
		return alRet;
	}


	/**
	 * The single Union All output, mapping preservedId(1), to the destination input (32). All
	 * union-all source tables share this start id, so the key differs only by destination.
	 */
	private static ArrayList<String> pathUnionToTarget(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol, MMMapping mapping
					, ArrayList<String> alRet) {
		alRet.add(mapping.getPreservedId(1) + "=>" + mmdbOutCol.getParentTable().getPreservedId(32));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"Union All Output\""
				+ " description=\"Union All To Target\" startId=\"" + mapping.getPreservedId(1)
				+ "\" endId=\"" + mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
		return alRet;
	}


	/**
	 * Union All output (mapping 1) to Multicast input (mapping 5). The key is the same for every
	 * transformation, so at most one such path is kept.
	 */
	private static ArrayList<String> pathUnionToMultiCast(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol, MMMapping mapping
					, ArrayList<String> alRet) {
		alRet.add(mapping.getPreservedId(1) + "=>" + mapping.getPreservedId(5));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"Union All Output\""
				+ " description=\"Union All To Multicast\" startId=\"" + mapping.getPreservedId(1)
				+ "\" endId=\"" + mapping.getPreservedId(5) + "\"/>");
		return alRet;
	}


	/**
	 * Derived output (42) straight to the destination input (32).
	 */
	private static ArrayList<String> pathDerivedColumnToTarget(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol
					, MMMapping mapping, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(42) + "=>" + mmdbOutCol.getParentTable().getPreservedId(32));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Derived Columns\""
				+ " description=\"Derived Column To Target\" startId=\""
				+ mmdbInCol.getParentTable().getPreservedId(42) + "\" endId=\""
				+ mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
		return alRet;
	}


	/**
	 * Derived output (42) to this table's Union All input (50).
	 */
	private static ArrayList<String> pathDerivedColumnToUnion(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol
					, MMMapping mapping, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(42) + "=>" + mmdbInCol.getParentTable().getPreservedId(50));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Derived Columns\""
				+ " description=\"Derived Column To Union All\" startId=\""
				+ mmdbInCol.getParentTable().getPreservedId(42) + "\" endId=\""
				+ mmdbInCol.getParentTable().getPreservedId(50) + "\"/>");
		return alRet;
	}


	/**
	 * Derived output (42) to the Multicast input, mapping preservedId(5).
	 */
	private static ArrayList<String> pathDerivedColumnToMultiCast(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol
					, MMMapping mapping, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(42) + "=>" + mapping.getPreservedId(5));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Derived Columns\""
				+ " description=\"Dervied Column To Multicast\" startId=\""
				+ mmdbInCol.getParentTable().getPreservedId(42) + "\" endId=\""
				+ mapping.getPreservedId(5) + "\"/>");
		return alRet;
	}


	/**
	 * Starts at the per-target-table multicast output (51) written by multiCastToXML and ends at
	 * that table's destination input (32). Only the output column is used.
	 */
	private static ArrayList<String> pathMultiCastToTarget(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol, MMMapping mapping
					, ArrayList<String> alRet) {
		alRet.add(mmdbOutCol.getParentTable().getPreservedId(51) + "=>" + mmdbOutCol.getParentTable().getPreservedId(32));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"Multicast Output - "
				+ replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_") + "\""
				+ " description=\"Multicast To Target\" startId=\"" + mmdbOutCol.getParentTable().getPreservedId(51)
				+ "\" endId=\"" + mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
		return alRet;
	}


	private static void pathToXML_Old(StringBuilder sbu, MMMapping mapping) {
		ArrayList<String> alCreatedPaths = new ArrayList<String>();
		sbu.append("\n\t\t\t\t<paths>");
		MMDBColumn mmdbInCol = null;
		MMDBColumn mmdbOutCol = null;
		ArrayList<MMDBColumn> alMMDBInputCols = null;
		ArrayList<MMDBColumn> alMMDBOutputCols = null;
		String transPath = null;
		mapping.getMappingUtil().incrementUniqueCount();
		for (MMMappingTransformation mmmTrans : mapping.getTransformations()) {
			alMMDBInputCols = mmmTrans.getInputColumns();
			alMMDBOutputCols = mmmTrans.getOutputColumns();
			mmdbInCol = MMDBColumn.findFirstValidColumn(alMMDBInputCols);
			mmdbOutCol = MMDBColumn.findFirstValidColumn(alMMDBOutputCols);
			if (mmdbInCol != null && mmdbInCol.getColumnName().trim().length() > 0) {
				if (mmdbInCol.getParentTable().isColumnDerived()) {
					if (mmdbOutCol != null && mmdbOutCol.getColumnName().trim().length() > 0) {
						transPath = mmdbInCol.getParentTable().getPreservedId(11) + "";
						transPath += ("=>" + mmdbInCol.getParentTable().getPreservedId(41));
						if (!alCreatedPaths.contains(transPath)) {
							alCreatedPaths.add(transPath);
							sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"OLE DB Source - "
									+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Output\""
									+ " description=\"\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(11)
									+ "\" endId=\"" + mmdbInCol.getParentTable().getPreservedId(41) + "\"/>");
						}
						if (mmdbInCol.getParentTable().isUnionAllRequired()) {
							transPath = mmdbInCol.getParentTable().getPreservedId(42) + "";
							transPath += ("=>" + mmdbInCol.getParentTable().getPreservedId(50));
							if (!alCreatedPaths.contains(transPath)) {
								alCreatedPaths.add(transPath);
								sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
										+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Derived Columns\""
										+ " description=\"\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(42)
										+ "\" endId=\"" + mmdbInCol.getParentTable().getPreservedId(50) + "\"/>");
							}
							if (mmdbOutCol.getParentTable().isMultiCastRequired()) {
								transPath = mapping.getPreservedId(1) + "";
								transPath += ("=>" + mapping.getPreservedId(5));
								if (!alCreatedPaths.contains(transPath)) {
									alCreatedPaths.add(transPath);
									sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
											+ "Union All Output" + "\""
											+ " description=\"\" startId=\"" + mapping.getPreservedId(1)
											+ "\" endId=\"" + mapping.getPreservedId(5) + "\"/>");
								}
							} else {
								transPath = mapping.getPreservedId(1) + "";
								transPath += ("=>" + mmdbOutCol.getParentTable().getPreservedId(32));
								if (!alCreatedPaths.contains(transPath)) {
									alCreatedPaths.add(transPath);
									sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
											+ "Union All Output" + "\""
											+ " description=\"\" startId=\"" + mapping.getPreservedId(1)
											+ "\" endId=\"" + mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
								}
							}
						} else if (mmdbOutCol.getParentTable().isMultiCastRequired()) {
							transPath = mmdbInCol.getParentTable().getPreservedId(42) + "";
							transPath += ("=>" + mapping.getPreservedId(5));
							if (!alCreatedPaths.contains(transPath)) {
								alCreatedPaths.add(transPath);
								sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
										+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Derived Columns\""
										+ " description=\"\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(42)
										+ "\" endId=\"" + mapping.getPreservedId(5) + "\"/>");
							}
						} else {
							transPath = mmdbInCol.getParentTable().getPreservedId(42) + "";
							transPath += ("=>" + mmdbOutCol.getParentTable().getPreservedId(32));
							if (!alCreatedPaths.contains(transPath)) {
								alCreatedPaths.add(transPath);
								sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
										+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Derived Columns\""
										+ " description=\"\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(42)
										+ "\" endId=\"" + mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
							}
						}
					}
				} else if (mmdbInCol.getParentTable().isUnionAllRequired()) {
					transPath = mmdbInCol.getParentTable().getPreservedId(11) + "";
					if (mmdbOutCol != null && mmdbOutCol.getColumnName().trim().length() > 0) {
						transPath += ("=>" + mmdbInCol.getParentTable().getPreservedId(50));
						if (!alCreatedPaths.contains(transPath)) {
							alCreatedPaths.add(transPath);
							sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"OLE DB Source - "
									+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Output\""
									+ " description=\"\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(11)
									+ "\" endId=\"" + mmdbInCol.getParentTable().getPreservedId(50) + "\"/>");
						}
					}
					if (mmdbOutCol.getParentTable().isMultiCastRequired()) {
						transPath = mapping.getPreservedId(1) + "";
						transPath += ("=>" + mapping.getPreservedId(5));
						if (!alCreatedPaths.contains(transPath)) {
							alCreatedPaths.add(transPath);
							sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
									+ "Union All Output" + "\""
									+ " description=\"\" startId=\"" + mapping.getPreservedId(1)
									+ "\" endId=\"" + mapping.getPreservedId(5) + "\"/>");
						}
					} else {
						transPath = mapping.getPreservedId(1) + "";
						transPath += ("=>" + mmdbOutCol.getParentTable().getPreservedId(32));
						if (!alCreatedPaths.contains(transPath)) {
							alCreatedPaths.add(transPath);
							sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
									+ "Union All Output" + "\""
									+ " description=\"\" startId=\"" + mapping.getPreservedId(1)
									+ "\" endId=\"" + mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
						}
					}
				} else if (mmdbOutCol.getParentTable().isMultiCastRequired()) {
					transPath = mmdbOutCol.getParentTable().getPreservedId(51) + "";
					if (mmdbOutCol != null && mmdbOutCol.getColumnName().trim().length() > 0) {
						transPath += ("=>" + mmdbOutCol.getParentTable().getPreservedId(32));
						if (!alCreatedPaths.contains(transPath)) {
							alCreatedPaths.add(transPath);
							sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
									+ "Multicast Output - " + replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_") + "\""
									+ " description=\"\" startId=\"" + mmdbOutCol.getParentTable().getPreservedId(51)
									+ "\" endId=\"" + mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
						}
					}
				} else {
					transPath = mmdbInCol.getParentTable().getPreservedId(11) + "";
					if (mmdbOutCol != null && mmdbOutCol.getColumnName().trim().length() > 0) {
						transPath += ("=>" + mmdbOutCol.getParentTable().getPreservedId(32));
						if (!alCreatedPaths.contains(transPath)) {
							alCreatedPaths.add(transPath);
							sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"OLE DB Source - "
									+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Output\""
									+ " description=\"\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(11)
									+ "\" endId=\"" + mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
						}
					}
				}
			}
		}
		sbu.append("\n\t\t\t\t</paths>");
	}


	private static MMSystemMap filterUniqueSystem(MMSystemMap srcSystemMap, MMSystemMap tgtSystemMap) {
		MMSystemMap mmsmRet = new MMSystemMap(null);
		for (MMDBSystem mmdbSystem : srcSystemMap.values()) {
			if (mmdbSystem == null)
				continue;
			if (mmsmRet.findSystem(mmdbSystem.getSystemName()) != null)
				continue;
			mmsmRet.addSystem(mmdbSystem);
		}
		for (MMDBSystem mmdbSystem : tgtSystemMap.values()) {
			if (mmdbSystem == null)
				continue;
			if (mmsmRet.findSystem(mmdbSystem.getSystemName()) != null)
				continue;
			mmsmRet.addSystem(mmdbSystem);
		}
		return mmsmRet;
	}


	/**
	 * Unites source and target environments, after reducing each side to one environment per name.
	 */
	private static MMEnvironmentMap filterUniqueEnvironment(MMEnvironmentMap srcEnvironmentMap, MMEnvironmentMap tgtEnvironmentMap) {
		MMEnvironmentMap mmsmRet = new MMEnvironmentMap(null);
		mmsmRet.putAll(filterUniqueEnvironment(srcEnvironmentMap));
		mmsmRet.putAll(filterUniqueEnvironment(tgtEnvironmentMap));
		return mmsmRet;
	}


	/**
	* Method : filterUniqueEnvironment
	* Parameters : MMEnvironmentMap
	* Returns : MMEnvironmentMap
	* This method removes all the duplicates based on the environment name
	*
	*/	private static MMEnvironmentMap filterUniqueEnvironment(MMEnvironmentMap environmentMap)
	{
		MMEnvironmentMap mmsmRet = new MMEnvironmentMap(null);
		
		for (MMDBEnvironment mmdbEnvironment : environmentMap.values())
		{
			// Keeps the first environment seen for each name and skips null and blank names. Which
			// environment counts as first depends on the map's iteration order.
			if (mmdbEnvironment != null && mmdbEnvironment.getEnvironmentName()
					.trim().length() != 0 && (mmsmRet.findEnvironment(mmdbEnvironment.getEnvironmentName()) == null))
				mmsmRet.addEnvironment(mmdbEnvironment);
		}
		return mmsmRet;
	}


	/**
	* Method : makeUniqueEnvironmentNames
	* Parameters : MMEnvironmentMap
	* Returns : void
	* This method makes the environment names unique by appending the id
	*
	*/	private static void makeUniqueEnvironmentNames(MMEnvironmentMap environmentMap)
	{
		for (MMDBEnvironment mmdbEnvironmentMatched : environmentMap.values())
		{
			if (mmdbEnvironmentMatched == null)
				continue;
			
			for (MMDBEnvironment mmdbEnvironmentTemp : environmentMap.values())
			{
				if (mmdbEnvironmentTemp == null)
					continue;
				
				if (mmdbEnvironmentMatched.getUUID().equals(mmdbEnvironmentTemp.getUUID()))
					continue;
				
				if (mmdbEnvironmentMatched.getEnvironmentName().equals(mmdbEnvironmentTemp.getEnvironmentName()))
					mmdbEnvironmentTemp.setEnvironmentName(mmdbEnvironmentTemp.getEnvironmentName() + mmdbEnvironmentTemp.getId());
			}
		}
	}


	/**
	* Method : loadDataTypeConversionMap
	* Parameters : String, String
	* Returns : void
	* This method gets the data conversion map to map the actual type to ETL specific type
	*
	*/	private static void loadDataTypeConversionMap(String dbType, String etlType)
	{
		// Each property has the form type=NAME,LENGTH,CODEPAGE,EXPRESSION_DATATYPE,CAST_DATATYPE;
		// e.g. "mytype=a_b,%,0,System.String,DT_X" gives NAME "a b", LENGTH "%" and so on.
		// Trailing fields that are missing are left out of the inner map, and the getters then
		// fall back to the DEFAULT entry.
		FileInputStream fis = null;
		try {
			HashMap<String, HashMap<String, String>> hmDataTypeMap = null;
			Properties prop = new Properties();
			
			// The file is read from the file system under the application path, not from the
			// classpath.
			fis = new FileInputStream(MMMappingUtil.getAppPath() + 
					"/WEB-INF/classes/com/ads/mm/etl/xml/prop/" + 
					"DBTYPE2ETL.properties".replaceAll("DBTYPE", dbType).replaceAll("ETL", etlType));
			prop.load(fis);
			
			hmDataTypeMap = new HashMap<String, HashMap<String, String>>();
			HashMap<String, String> hmProp = null,
									hmPropRev = null;
			
			StringTokenizer stk = null;
			String str = null;
			String key = null;
			
			for (Object obj : prop.keySet())
			{
				key = obj != null ? obj.toString() : "";
				obj = prop.getProperty(key);
				str = obj != null ? obj.toString() : ",";
				hmProp = new HashMap<String, String>();
				// StringTokenizer skips empty fields, so a value must not be left blank in the
				// middle: "x,,0" would store "0" as LENGTH.
				stk = new StringTokenizer(str, ",");
				// Underscores in the type name become spaces.
				if(stk.hasMoreTokens()){ hmProp.put("NAME", stk.nextToken().replaceAll("_", " ")); }
				if(stk.hasMoreTokens()){ hmProp.put("LENGTH", stk.nextToken()); }
				if(stk.hasMoreTokens()){ hmProp.put("CODEPAGE", stk.nextToken()); }
				if(stk.hasMoreTokens()){ hmProp.put("EXPRESSION_DATATYPE", stk.nextToken()); }
				if(stk.hasMoreTokens()){ hmProp.put("CAST_DATATYPE", stk.nextToken()); }
				
				hmDataTypeMap.put(key, hmProp);
			}
			// The map for dbType is stored only after every property has been parsed. On any
			// exception nothing is stored, the getters find no map and return their built-in
			// defaults, and the failure is logged only at debug level.
			_hmDataTypeConversionMap.put(dbType, hmDataTypeMap);
		} catch (IOException ex)
		{
			logger.debug("Exception Occured ", ex);
		}catch (Exception e)
		{
			logger.debug("Exception Occured ", e);
		}finally
		{
			ApplicationUtil.closeInputStream(fis); 
		}
	}


	/**
	* Method : getDataType
	* Parameters : String, String
	* Returns : String
	* This method gets the datatype from the map
	*
	*/	protected static String getDataType(String dbType, String dataType)
	{
		// Resolution: first the map for dbType (null means "SqlServer"), then the entry for
		// dataType. An entry without NAME falls back to the DEFAULT entry once. A data type with
		// no entry at all, a null data type, or a missing map gives "wstr" directly, without
		// consulting DEFAULT.
		HashMap<String, HashMap<String, String>>
			hm = getConversionMap(dbType);
		if (hm != null)
		{
			HashMap<String, String>
				hmDTAll = hm.get(dataType);
			if (hmDTAll != null)
			{
				String
					ret = hmDTAll.get("NAME");

				return (ret != null) ? ret : 
					(!dataType.equals("DEFAULT") ?
						getDataType(dbType, "DEFAULT") :"wstr"); 
			}
		}
		return "wstr"; 
	}


	/**
	* Method : getPrecision
	* Parameters : String
	* Returns : String
	* This method get the precision for the data type
	*
	*/	private static String getPrecision(String precision)
	{
		// Blank precision becomes "0". Null is returned as null, so it prints as "null" when
		// concatenated into the XML.
		return (precision != null && precision.trim().length() == 0) ? "0" : precision;
	}


	/**
	* Method : getConversionMap
	* Parameters : String
	* Returns : HashMap<String,HashMap<String,String>>
	* This method get conversion map
	*
	*/	private static HashMap<String, HashMap<String, String>> getConversionMap(String dbType)
	{
		// A null type reads the SqlServer map. Any other type with no loaded file returns null,
		// which every getter treats as "use the default".
		if (dbType == null) { 
			return _hmDataTypeConversionMap.get("SqlServer"); 
		}
		return _hmDataTypeConversionMap.get(dbType);
	}


	/**
	* Method : getDataLength
	* Parameters : String,String,String
	* Returns : String
	* This method gets the data length
	*
	*/	private static String getDataLength(String dbType, String dataType, String actualLength)
	{
		HashMap<String, HashMap<String, String>>
			hm = getConversionMap(dbType);
		if (hm != null)
		{
			HashMap<String, String>
				hmDTAll = hm.get(dataType);
			if (hmDTAll != null)
			{
				String
					ret = hmDTAll.get("LENGTH");
				// LENGTH "%" means "take the column's own length", parsed by
				// ApplicationUtil.parseInt; any other value is used literally. An entry "%" with
				// length "50" gives "50", while an entry "0" gives "0" whatever the column says.
				// Without LENGTH, the DEFAULT entry is tried once.
				return ret != null
						? (ret.equals("%")
								? ApplicationUtil.parseInt(actualLength) + ""
								: ret)
						: (!dataType.equals("DEFAULT")
								? getDataLength(dbType, "DEFAULT", actualLength)
								: ("%".equals("%")
									? ApplicationUtil.parseInt(actualLength) + ""
									: "%")); 
			}
		}
		// The condition is always true, so with no map or no entry the result is the column's
		// parsed length.
		return ("%".equals("%")
				? ApplicationUtil.parseInt(actualLength) + ""
				: "%"); 
	}


	/**
	* Method : getCodePage
	* Parameters : String, String
	* Returns : String
	* This method gets codepage
	*
	*/	private static String getCodePage(String dbType, String dataType)
	{
		// Same fallback chain as getDataType, ending in "0".
		HashMap<String, HashMap<String, String>>
			hm = getConversionMap(dbType);
		if (hm != null)	{  
			HashMap<String, String>
				hmDTAll = hm.get(dataType);
			if (hmDTAll != null) { 
				String
					ret = hmDTAll.get("CODEPAGE");
				return ret != null ? ret :
						(!dataType.equals("DEFAULT") ?
								getCodePage(dbType, "DEFAULT") :"0"); 
			}
		}
		return "0"; 
	}


	/**
	* Method : getCastDataType
	* Parameters : String, String
	* Returns : String
	* This method gets data type to cast the data
	*
	*/	private static String getCastDataType(String dbType, String dataType)
	{
		// Same fallback chain as getDataType, ending in "DI_WSTR".
		HashMap<String, HashMap<String, String>>
			hm = getConversionMap(dbType);
		if (hm != null)	{ 
			HashMap<String, String>
				hmDTAll = hm.get(dataType);
			if (hmDTAll != null) { 
				String
					ret = hmDTAll.get("CAST_DATATYPE");
				return ret != null ? ret :
					(!dataType.equals("DEFAULT") ?
						getCastDataType(dbType, "DEFAULT") : "DI_WSTR"); 
			}
		}
		return "DI_WSTR"; 
	}


	/**
	* Method : getExpressionDataType
	* Parameters : String, String
	* Returns : String
	* This method gets expression data type
	*
	*/	private static String getExpressionDataType(String dbType, String dataType)
	{
		// Same fallback chain as getDataType, ending in "System.String".
		HashMap<String, HashMap<String, String>>
			hm = getConversionMap(dbType);
		if (hm != null)	{ 
			HashMap<String, String>
				hmDTAll = hm.get(dataType);
			if (hmDTAll != null) { 
				String
					ret = hmDTAll.get("EXPRESSION_DATATYPE");
				return ret != null ? ret :
					(!dataType.equals("DEFAULT") ?
						getExpressionDataType(dbType, "DEFAULT") : "System.String"); 
			}
		}
		return "System.String"; 
	}


	/**
	* Method : findTransformationForTarget
	* Parameters : MMDBColumn,MMMapping
	* Returns : MMMappingTransformation
	* This method find the transformation for the target columns
	*
	*/	private static MMMappingTransformation findTransformationForTarget(MMDBColumn mmdbColumn, 
			MMMapping mapping)
	{
		for (MMMappingTransformation mmmTrans : mapping.getTransformations())
		{
			if (mmmTrans != null && mmmTrans.getOutputColumns().contains(mmdbColumn))
				return mmmTrans;
		}
		return null;
	}


	//Source to table union all information
	private static void unionAllToXML(StringBuilder sbu, MMMapping mapping) {
		// Writes a single Union All component for the whole mapping, and only when some named
		// source table has isUnionAllRequired. In that case pathToXML also routes that table's
		// paths through it.
		if(!isUnionAllExists(mapping)){
			return;
		}
		// Column offsets used below: input column (50), and OutputColumnLineageID property (51)
		// whose value is the output id (52). Derived columns use input (54), property (55) and
		// output (56).
		int inColId = 50;
		int colNameId = 51;
		int colNameLineageId = 52;
		int colDerivedNameId = 54;
		int colDerivedLineageId = 56;
		String colDerivedAlias = "DEV_";
		String pseudoCode = null;
		String lookupOn = null;
		String transLookupCondition = null;
		String mappingId = mapping.getMappindId();

		// The component id is mapping preservedId(3), and its output is mapping preservedId(1),
		// the start of every Union All path. Each table gets its own input with id table
		// preservedId(50), the end of the paths into the union.
		sbu.append("\n" +
			"<component id=\"" + mapping.getPreservedId(3)+ "\" name=\"Source Union All\" componentClassID=\"{4D9F9B7C-84D9-4335-ADB0-2542A7E35422}\" " +
			"description=\"Merges multiple datasets.\" localeId=\"-1\" usesDispositions=\"false\" validateExternalMetadata=\"True\" version=\"1\" pipelineVersion=\"0\" " +
			"contactInfo=\"Union All;Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;1\">")
			.append("\n\t\t\t\t\t\t<inputs>");
		
		for(MMDBSystem mmdbSystem: mapping.getSourceSystems().values()){
			if(mmdbSystem == null){
				continue;
			}
			for(MMDBEnvironment mmdbEnvironment : mmdbSystem.getEnvironmentMap().values()){
				if(mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
					continue;
				}
				
				for(MMDBTable mmdbTable : mmdbEnvironment.getTableMap().values()){
					if(mmdbTable == null || !mmdbTable.isUnionAllRequired()) {
						continue;
					}
			
				sbu.append("\n\t\t\t\t\t\t\t<input id=\"" + mmdbTable.getPreservedId(inColId) + "\" "
					+ "name=\"" + replaceInvalidCharacters(mmdbTable.getTableName(), "_") + " Union All Input\" description=\"\" "
					+ "hasSideEffects=\"false\" dangling=\"false\" "
					+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
					.append("\n\t\t\t\t\t\t\t\t<inputColumns>");
				
				for(MMDBColumn mmdbColumn : mmdbTable.getColumnMap().values()){
					if(mmdbColumn == null){
						continue;
					}

					// Every column of the table enters the union from the source output (lineage =
					// column id) and maps through OutputColumnLineageID to output column
					// preservedId(52). The output loop below must write an output with that id for
					// each input written here.
					sbu.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\"" + mmdbColumn.getPreservedId(inColId) + "\" name=\"\" description=\"\" "
						+ "lineageId=\"" + mmdbColumn.getId() + "\" usageType=\"readOnly\" "
						+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
						+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\">")
						.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
						.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + mmdbColumn.getPreservedId(colNameId) + "\" name=\"OutputColumnLineageID\" "
							+ "dataType=\"" + getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" state=\"default\" "
							+ "isArray=\"false\" description=\"Output column lineage ID\" typeConverter=\"\" UITypeEditor=\"\" "
							+ "containsID=\"true\" expressionType=\"None\">" + mmdbColumn.getPreservedId(colNameLineageId) + "</property>")
						.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
						.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
					
					// Derived columns enter a second time, from the derived output (41), and map
					// to output (56).
					if(mmdbTable.isColumnDerived()) {
						pseudoCode = getPseudoCode(mmdbColumn, mappingId);
						// a derived column without pseudo code also skips its copy columns
						if(pseudoCode == null || pseudoCode.trim().length() <= 0) {
							continue;
						}
						sbu.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\"" + mmdbColumn.getPreservedId(colDerivedNameId) + "\" name=\"\" description=\"\" "
							+ "lineageId=\"" + mmdbColumn.getPreservedId(41) + "\" usageType=\"readOnly\" "
							+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
							+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\">")
							.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
							.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + mmdbColumn.getPreservedId(colDerivedNameId + 1) + "\" name=\"OutputColumnLineageID\" "
								+ "dataType=\"" + getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" state=\"default\" "
								+ "isArray=\"false\" description=\"Output column lineage ID\" typeConverter=\"\" UITypeEditor=\"\" "
								+ "containsID=\"true\" expressionType=\"None\">" + mmdbColumn.getPreservedId(colDerivedNameId + 2) + "</property>")
							.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
							.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
					}
					// Plain copies enter from the Copy Column outputs preservedId(71)+i and map to
					// (110)+i. Derived copies enter from (71)+copy count+i and map to (140)+i.
					// With 2 copies and 1 derived copy the inputs read 71+1, 71+2 and 71+3,
					// exactly the ids copyColumnToXML writes.
					if(mmdbTable.isCopyColumnRequired()) {
						int numCopies = mmdbColumn.getCopyColumnCount(mappingId);
						for (int i = 1; i <= numCopies; i++) {
							sbu.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\"" + (mmdbColumn.getPreservedId(90) + i) + "\" name=\"\" description=\"\" "
								+ "lineageId=\"" + (mmdbColumn.getPreservedId(71) + i) + "\" usageType=\"readOnly\" "
								+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
								+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\">")
								.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
								.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + (mmdbColumn.getPreservedId(100) + i) + "\" name=\"OutputColumnLineageID\" "
									+ "dataType=\"" + getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" state=\"default\" "
									+ "isArray=\"false\" description=\"Output column lineage ID\" typeConverter=\"\" UITypeEditor=\"\" "
									+ "containsID=\"true\" expressionType=\"None\">" + (mmdbColumn.getPreservedId(110) + i) + "</property>")
								.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
								.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
						}
						int numDerivedCopies = mmdbColumn.getCopyDerviedColumnCount(mappingId);
						for (int i = 1; i <= numDerivedCopies; i++) {
							sbu.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\"" + (mmdbColumn.getPreservedId(120) + i) + "\" name=\"\" description=\"\" "
								+ "lineageId=\"" + (mmdbColumn.getPreservedId(71) + numCopies + i) + "\" usageType=\"readOnly\" "
								+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
								+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\">")
								.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
								.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + (mmdbColumn.getPreservedId(130) + i) + "\" name=\"OutputColumnLineageID\" "
									+ "dataType=\"" + getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" state=\"default\" "
									+ "isArray=\"false\" description=\"Output column lineage ID\" typeConverter=\"\" UITypeEditor=\"\" "
									+ "containsID=\"true\" expressionType=\"None\">" + (mmdbColumn.getPreservedId(140) + i) + "</property>")
								.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
								.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
						}
					}
				}
				// Orphan columns enter only when they have pseudo code, reading the derived output
				// (41).
				for(MMDBColumn mmdbColumn : mmdbTable.getOrphanColumnsMap().values()){
					if(mmdbColumn == null){
						continue;
					}
					pseudoCode = getPseudoCode(mmdbColumn, mappingId);
					if(pseudoCode != null && pseudoCode.trim().length() > 0) {
						sbu.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\"" + mmdbColumn.getPreservedId(colDerivedNameId) + "\" name=\"\" description=\"\" "
							+ "lineageId=\"" + mmdbColumn.getPreservedId(41) + "\" usageType=\"readOnly\" "
							+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
							+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\">")
							.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
							.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + mmdbColumn.getPreservedId(colDerivedNameId + 1) + "\" name=\"OutputColumnLineageID\" "
								+ "dataType=\"" + getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" state=\"default\" "
								+ "isArray=\"false\" description=\"Output column lineage ID\" typeConverter=\"\" UITypeEditor=\"\" "
								+ "containsID=\"true\" expressionType=\"None\">" + mmdbColumn.getPreservedId(colDerivedNameId + 2) + "</property>")
							.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
							.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
					}
				}

				sbu.append("\n\t\t\t\t\t\t\t\t</inputColumns>")
					.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>")
					.append("\n\t\t\t\t\t\t\t</input>");
			}}
		}

		// A trailing input with dangling="true" and no columns. Its id is drawn from the shared
		// counter, so it shifts the ids of all paths generated afterwards.
		sbu.append("\n\t\t\t\t\t\t\t<input id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"Union All Input\" description=\"\" "
				+ "hasSideEffects=\"true\" dangling=\"true\" errorOrTruncationOperation=\"\" "
				+ "errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
				.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>")
				.append("\n\t\t\t\t\t\t\t</input>")
				.append("\n\t\t\t\t\t\t</inputs>")
				.append("\n\t\t\t\t\t\t<outputs>")
				.append("\n\t\t\t\t\t\t\t<output id=\"" + mapping.getPreservedId(1) + "\" name=\"Union All Output\" description=\"\" exclusionGroup=\"0\" "
				+ "synchronousInputId=\"0\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" "
				+ "dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" "
				+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
				.append("\n\t\t\t\t\t\t\t\t<outputColumns>");

		// A second pass, in the same order, writes the outputs the inputs above map to. Every skip
		// and count test must match the input pass.
		for(MMDBSystem mmdbSystem : mapping.getSourceSystems().values()){
			if(mmdbSystem == null){
				continue;
			}
			
			for(MMDBEnvironment mmdbEnvironment : mmdbSystem.getEnvironmentMap().values()){
				if(mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
					continue;
				}
				
				for(MMDBTable mmdbTable : mmdbEnvironment.getTableMap().values()){
					if(mmdbTable == null || !mmdbTable.isUnionAllRequired()) {
						continue;
					}

					for(MMDBColumn mmdbColumn : mmdbTable.getColumnMap().values()) {
						if(mmdbColumn == null) {
							continue;
						}
						lookupOn = getLookupOn(mmdbColumn, mappingId);
						transLookupCondition = getTransLookupCondition(mmdbColumn, mappingId);
						// With lookup settings, the output keeps id (52) but takes lineage (166),
						// the lookup value, and is named LKP_<column>.
						if (lookupOn.trim().length() > 0 || transLookupCondition.trim().length() > 0) {
							sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbColumn.getPreservedId(colNameLineageId) + "\" "
								+ "name=\"LKP_" + mmdbColumn.getColumnName() + "\" description=\"\" "
								+ "lineageId=\"" + mmdbColumn.getPreservedId(166) + "\" precision=\"0\" scale=\"0\" length=\"0\" "
								+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
								+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
								+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
								+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
								+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
						} else {
							sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbColumn.getPreservedId(colNameLineageId) + "\" "
								+ "name=\"" + mmdbColumn.getColumnName() + "\" description=\"\" "
								+ "lineageId=\"" + mmdbColumn.getPreservedId(colNameLineageId) + "\" precision=\"0\" scale=\"0\" length=\"0\" "
								+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
								+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
								+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
								+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
								+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
						}
						// Derived outputs use (56) for both id and lineage, with a fixed length of
						// 100; plain outputs above use length 0.
						if(mmdbTable.isColumnDerived()) {
							pseudoCode = getPseudoCode(mmdbColumn, mappingId);
							// a derived column without pseudo code also skips its copy columns
							if(pseudoCode == null || pseudoCode.trim().length() <= 0) {
								continue;
							}
							lookupOn = getLookupOn(mmdbColumn, mappingId);
							transLookupCondition = getTransLookupCondition(mmdbColumn, mappingId);
							if (lookupOn.trim().length() > 0 || transLookupCondition.trim().length() > 0) {
								sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbColumn.getPreservedId(colDerivedLineageId) + "\" "
									+ "name=\"" + colDerivedAlias + "LKP_" + mmdbColumn.getColumnName() + "\" description=\"\" "
									+ "lineageId=\"" + mmdbColumn.getPreservedId(colDerivedLineageId) + "\" precision=\"0\" scale=\"0\" length=\"100\" "
									+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
									+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
									+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
									+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
									+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
							} else {
								sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbColumn.getPreservedId(colDerivedLineageId) + "\" "
									+ "name=\"" + colDerivedAlias + mmdbColumn.getColumnName() + "\" description=\"\" "
									+ "lineageId=\"" + mmdbColumn.getPreservedId(colDerivedLineageId) + "\" precision=\"0\" scale=\"0\" length=\"100\" "
									+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
									+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
									+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
									+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
									+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
							}
						}
						// Copy outputs are (110)+i and derived-copy outputs (140)+i, named
						// CPY_DEV_ or CPY_DEV_LKP_ with a 1-based suffix.
						if(mmdbTable.isCopyColumnRequired()) {
							int numCopies = mmdbColumn.getCopyColumnCount(mappingId);
							for (int i = 1; i <= numCopies; i++) {
								lookupOn = getLookupOn(mmdbColumn, mappingId);
								transLookupCondition = getTransLookupCondition(mmdbColumn, mappingId);
								if (lookupOn.trim().length() > 0 || transLookupCondition.trim().length() > 0) {
									sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + (mmdbColumn.getPreservedId(110) + i) + "\" "
										+ "name=\"CPY_DEV_LKP_" + mmdbColumn.getColumnName() + "_" + i + "\" description=\"\" "
										+ "lineageId=\"" + (mmdbColumn.getPreservedId(110) + i) + "\" precision=\"0\" scale=\"0\" length=\"100\" "
										+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
										+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
										+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
										+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
										+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
								} else {
									sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + (mmdbColumn.getPreservedId(110) + i) + "\" "
										+ "name=\"CPY_DEV_" + mmdbColumn.getColumnName() + "_" + i + "\" description=\"\" "
										+ "lineageId=\"" + (mmdbColumn.getPreservedId(110) + i) + "\" precision=\"0\" scale=\"0\" length=\"100\" "
										+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
										+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
										+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
										+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
										+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
								}
							}
							numCopies = mmdbColumn.getCopyDerviedColumnCount(mappingId);
							for (int i = 1; i <= numCopies; i++) {
								lookupOn = getLookupOn(mmdbColumn, mappingId);
								transLookupCondition = getTransLookupCondition(mmdbColumn, mappingId);
								if (lookupOn.trim().length() > 0 || transLookupCondition.trim().length() > 0) {
									sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + (mmdbColumn.getPreservedId(140) + i) + "\" "
										+ "name=\"CPY_DEV_LKP_" + mmdbColumn.getColumnName() + "_" + i + "\" description=\"\" "
										+ "lineageId=\"" + (mmdbColumn.getPreservedId(140) + i) + "\" precision=\"0\" scale=\"0\" length=\"100\" "
										+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
										+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
										+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
										+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
										+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
								} else {
									sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + (mmdbColumn.getPreservedId(140) + i) + "\" "
										+ "name=\"CPY_DEV_" + mmdbColumn.getColumnName() + "_" + i + "\" description=\"\" "
										+ "lineageId=\"" + (mmdbColumn.getPreservedId(140) + i) + "\" precision=\"0\" scale=\"0\" length=\"100\" "
										+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
										+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
										+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
										+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
										+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
								}
							}
						}
					}
					// Orphan outputs use (56) like derived columns, and only orphans with pseudo
					// code get one, matching the input pass.
					for(MMDBColumn mmdbColumn : mmdbTable.getOrphanColumnsMap().values()){
						if(mmdbColumn == null){
							continue;
						}
						pseudoCode = getPseudoCode(mmdbColumn, mappingId);
						if(pseudoCode == null || pseudoCode.trim().length() <= 0) {
							continue;
						}
						lookupOn = getLookupOn(mmdbColumn, mappingId);
						transLookupCondition = getTransLookupCondition(mmdbColumn, mappingId);
						if (lookupOn.trim().length() > 0 || transLookupCondition.trim().length() > 0) {
							sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbColumn.getPreservedId(colDerivedLineageId) + "\" "
								+ "name=\"" + colDerivedAlias + "LKP_" + mmdbColumn.getColumnName() + "\" description=\"\" "
								+ "lineageId=\"" + mmdbColumn.getPreservedId(colDerivedLineageId) + "\" precision=\"0\" scale=\"0\" length=\"100\" "
								+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
								+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
								+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
								+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
								+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
						} else {
							sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbColumn.getPreservedId(colDerivedLineageId) + "\" "
								+ "name=\"" + colDerivedAlias + mmdbColumn.getColumnName() + "\" description=\"\" "
								+ "lineageId=\"" + mmdbColumn.getPreservedId(colDerivedLineageId) + "\" precision=\"0\" scale=\"0\" length=\"100\" "
								+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
								+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
								+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
								+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
								+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
						}
					}
				}
			}
		}
		
		sbu.append("\n\t\t\t\t\t\t\t\t</outputColumns>")
			.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>")
			.append("\n\t\t\t\t\t\t\t</output>")
			.append("\n\t\t\t\t\t\t</outputs>")
			.append("\n\t\t\t\t\t</component>");
	}


	/**
	 * Executable-type strings that parseDTSX switches on. Interface fields are implicitly public
	 * static final compile-time constants, which is what lets them serve as case labels.
	 */
	public interface SSISPackageType {
		public String SSIS_PACKAGE_1="MSDTS.Package.1";
		public String SSIS_PACKAGE_3="SSIS.Package.3";
		public String SSIS_PACKAGE_2="SSIS.Package.2";
		public String MICROSOFT_PACKAGE="Microsoft.Package";
	}

	
	private static void multiCastToXML(StringBuilder sbu, MMMapping mapping) {
		// A single Multicast component for the mapping, written only when some named target table
		// has isMultiCastRequired.
		if (isMultiCastExists(mapping) == false)
			return;

		MMDBEnvironment mmdbEnvironment;
		MMDBTable mmdbTable;

		String pseudoCode = null;

		// The component id is mapping preservedId(4). The input id, mapping preservedId(5), is the
		// endId of every path into the multicast.
		sbu.append("\n<component id=\"" + mapping.getPreservedId(4) + "\" name=\"Target Multicast\" componentClassID=\"{1ACA4459-ACE0-496F-814A-8611F9C27E23}\" description=\"Creates copies of a dataset.\" localeId=\"-1\" usesDispositions=\"false\" validateExternalMetadata=\"True\" version=\"0\" pipelineVersion=\"0\" contactInfo=\"Multicast;Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;0\">")
				.append("\n\t\t\t\t\t\t<inputs>").append("\n\t\t\t\t\t\t\t<input id=\"" + mapping.getPreservedId(5) + "\" name=\"Multicast Input\" description=\"\" hasSideEffects=\"false\" dangling=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
				.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>").append("\n\t\t\t\t\t\t\t</input>")
				.append("\n\t\t\t\t\t\t</inputs>").append("\n\t\t\t\t\t\t<outputs>");

		for (MMDBSystem mmdbSystem : mapping.getTargetSystems().values()) {
			if (mmdbSystem == null)
				continue;
			for (Object eObjEnvironment : mmdbSystem.getEnvironmentMap().values()) {
				mmdbEnvironment = (MMDBEnvironment) eObjEnvironment;
				if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0)
					continue;
				for (Object eObjTar : mmdbEnvironment.getTableMap().values()) {
					mmdbTable = (MMDBTable) eObjTar;
					if (mmdbTable == null || mmdbTable.isMultiCastRequired() == false)
						continue;
					// One output per multicast target table, with id table preservedId(51), the
					// startId pathMultiCastToTarget uses for that table.
					sbu.append("\n\t\t\t\t\t\t\t<output id=\"" + mmdbTable.getPreservedId(51) + "\" name=\"Multicast Output - " + replaceInvalidCharacters(mmdbTable.getTableName(), "_") + "\" description=\"\" exclusionGroup=\"0\" synchronousInputId=\"" + mapping.getPreservedId(5) + "\" deleteOutputOnPathDetached=\"true\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
							.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>").append("\n\t\t\t\t\t\t\t</output>");
				}
			}
		}

		// A final dangling output with id mapping preservedId(6).
		sbu.append("\n\t\t\t\t\t\t\t<output id=\"" + mapping.getPreservedId(6) + "\" name=\"Multicast Output\" description=\"\" exclusionGroup=\"0\" synchronousInputId=\"101\" deleteOutputOnPathDetached=\"true\" hasSideEffects=\"false\" dangling=\"true\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
				.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>").append("\n\t\t\t\t\t\t\t</output>");
		sbu.append("\n\t\t\t\t\t\t</outputs>").append("\n\t\t\t\t\t</component>");

	}


	/**
	 * Scans every named source table without stopping early and returns true if any is flagged for
	 * union all. It uses the same null and blank-name filters as unionAllToXML.
	 */
	private static boolean isUnionAllExists(MMMapping mapping) {
		boolean bRet = false;

		MMDBEnvironment mmdbEnvironment;
		MMDBTable mmdbTable;

		for (MMDBSystem mmdbSystem : mapping.getSourceSystems().values()) {
			if (mmdbSystem == null)
				continue;
			for (Object eObjEnvironment : mmdbSystem.getEnvironmentMap().values()) {
				mmdbEnvironment = (MMDBEnvironment) eObjEnvironment;
				if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0)
					continue;
				for (Object eObjTar : mmdbEnvironment.getTableMap().values()) {
					mmdbTable = (MMDBTable) eObjTar;
					if (mmdbTable == null || mmdbTable.isUnionAllRequired() == false)
						continue;
					bRet = true;
				}
			}
		}
		return bRet;
	}


	/**
	 * Same scan over the target tables, for the multicast flag.
	 */
	private static boolean isMultiCastExists(MMMapping mapping) {
		boolean bRet = false;

		MMDBEnvironment mmdbEnvironment;
		MMDBTable mmdbTable;

		for (MMDBSystem mmdbSystem : mapping.getTargetSystems().values()) {
			if (mmdbSystem == null)
				continue;

			for (Object eObjEnvironment : mmdbSystem.getEnvironmentMap().values()) {
				mmdbEnvironment = (MMDBEnvironment) eObjEnvironment;
				if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0)
					continue;
				for (Object eObjTar : mmdbEnvironment.getTableMap().values()) {
					mmdbTable = (MMDBTable) eObjTar;
					if (mmdbTable == null || mmdbTable.isMultiCastRequired() == false)
						continue;
					bRet = true;
				}
			}
		}
		return bRet;
	}


	/**
	 * One Copy Column component per named source table flagged isCopyColumnRequired: component
	 * (60), input (70), output (71). Only columns that are flagged themselves contribute entries.
	 */
	private static void copyColumnToXML(StringBuilder sbu, MMMapping mapping) {
		MMDBEnvironment mmdbEnvironment;
		MMDBTable mmdbTable;
		MMDBColumn mmdbColumn;
		int copyColumnCount = 0;

		int derivedColumnCount = 0;

		String mappingId = mapping.getMappindId();

		for (MMDBSystem mmdbSystem : mapping.getSourceSystems().values()) {
			if (mmdbSystem == null)
				continue;

			for (Object eObjEnvironment : mmdbSystem.getEnvironmentMap().values()) {
				mmdbEnvironment = (MMDBEnvironment) eObjEnvironment;
				if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0)
					continue;
				for (Object eObjSrc : mmdbEnvironment.getTableMap().values()) {
					mmdbTable = (MMDBTable) eObjSrc;
					if (mmdbTable == null || mmdbTable.isCopyColumnRequired() == false)
						continue;

					sbu.append("\n<component id=\"" + mmdbTable.getPreservedId(60) + "\" name=\"" + replaceInvalidCharacters(mmdbTable.getTableName(), "_")
							+ " Copy Column\" componentClassID=\"{98F16A65-E02F-4B0F-87D4-C217EA074619}\" description=\"Copies columns.\" localeId=\"-1\" usesDispositions=\"false\" validateExternalMetadata=\"True\" version=\"0\" pipelineVersion=\"0\" contactInfo=\"Copy Column;Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;0\">");
					// Input and output columns are collected in separate buffers during a single
					// walk over the columns. They are then inserted so that all inputs precede all
					// outputs.
					StringBuilder sbuInputCols = new StringBuilder();
					StringBuilder sbuOutputCols = new StringBuilder();
					sbuInputCols.append("\n<inputColumns>");
					sbuOutputCols.append("\n<outputColumns>");

					for (Object eObjMMDBColumn : mmdbTable.getColumnMap().values()) {
						mmdbColumn = (MMDBColumn) eObjMMDBColumn;
						if (mmdbColumn == null || mmdbColumn.isCopyColumnRequired() == false)
							continue;

						// A column with plain copies adds one input (id 61) reading the source
						// output (its column id). It also adds outputs CPY_<name>_1..n with ids
						// (71)+i, each copying that column id.
						if (mmdbColumn.getCopyColumnCount(mappingId) > 0)
							sbuInputCols.append("\n<inputColumn id=\"" + mmdbColumn.getPreservedId(61) + "\" name=\"\" description=\"\" lineageId=\"" + mmdbColumn.getId()
									+ "\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
						copyColumnCount = mmdbColumn.getCopyColumnCount(mappingId);
						for (int copyIndex = 1; copyIndex <= copyColumnCount; copyIndex++) {
							// The property id is (150) + copy count + index, so with 2 copies the
							// properties get (150)+3 and (150)+4.
							sbuOutputCols.append("\n<outputColumn id=\"" + (mmdbColumn.getPreservedId(71) + copyIndex) + "\" name=\"CPY_" + mmdbColumn.getColumnName() + "_" + copyIndex
									+ "\" description=\"\" lineageId=\"" + (mmdbColumn.getPreservedId(71) + copyIndex) + "\" precision=\"" + getPrecision(mmdbColumn.getPrecision()) + "\" scale=\"0\" length=\""
									+ getDataLength(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType(), mmdbColumn.getLength()) + "\" dataType=\""
									+ getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" codePage=\""
									+ getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType())
									+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\">")
									.append("\n<properties>")
									.append("\n<property id=\""
											+ (mmdbColumn.getPreservedId(150) + copyColumnCount + copyIndex)
											+ "\" name=\"copyColumnId\" dataType=\""
											+ getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType())
											+ "\" state=\"default\" isArray=\"false\" description=\"Specifies the lineage identifier of the column to copy.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\">"
											+ mmdbColumn.getId() + "</property>")
									.append("\n</properties>").append("\n</outputColumn>");
						}

						// A column with derived copies adds one input (id 62) reading the derived
						// output (41). Its outputs CPY_DEV_<name>_i are numbered after the plain
						// copies, at (71) + copy count + i. With 2 plain and 1 derived copy the
						// outputs are (71)+1, (71)+2 and (71)+3.
						if (mmdbColumn.getCopyDerviedColumnCount(mappingId) > 0)
							sbuInputCols.append("\n<inputColumn id=\"" + mmdbColumn.getPreservedId(62) + "\" name=\"\" description=\"\" lineageId=\"" + mmdbColumn.getPreservedId(41)
									+ "\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
						derivedColumnCount = mmdbColumn.getCopyDerviedColumnCount(mappingId);
						for (int copyIndex = 1; copyIndex <= derivedColumnCount; copyIndex++) {
							// The property id is (80) + derived copy count + index.
							sbuOutputCols.append("\n<outputColumn id=\"" + (mmdbColumn.getPreservedId(71) + copyColumnCount + copyIndex) + "\" name=\"CPY_DEV_" + mmdbColumn.getColumnName() + "_" + copyIndex
									+ "\" description=\"\" lineageId=\"" + (mmdbColumn.getPreservedId(71) + copyColumnCount + copyIndex) + "\" precision=\"" + getPrecision(mmdbColumn.getPrecision())
									+ "\" scale=\"0\" length=\"" + getDataLength(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType(), mmdbColumn.getLength()) + "\" dataType=\""
									+ getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" codePage=\""
									+ getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType())
									+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\">")
									.append("\n<properties>")
									.append("\n<property id=\""
											+ (mmdbColumn.getPreservedId(80) + derivedColumnCount + copyIndex)
											+ "\" name=\"copyColumnId\" dataType=\""
											+ getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType())
											+ "\" state=\"default\" isArray=\"false\" description=\"Specifies the lineage identifier of the column to copy.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\">"
											+ mmdbColumn.getPreservedId(41) + "</property>")
									.append("\n</properties>").append("\n</outputColumn>");
						}
					}
					sbuInputCols.append("\n</inputColumns>");
					sbuOutputCols.append("\n</outputColumns>");
					// Output (71) is synchronous with input (70). The path builders start Copy
					// Column paths at (71) and end them at (70).
					sbu.append("\n<inputs>").append("\n<input id=\"" + mmdbTable.getPreservedId(70) + "\" name=\"Copy Column Input\" description=\"\" hasSideEffects=\"false\" dangling=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">").append(sbuInputCols.toString())
							.append("\n<externalMetadataColumns isUsed=\"False\"/>").append("\n</input>").append("\n</inputs>").append("\n<outputs>")
							.append("\n<output id=\"" + mmdbTable.getPreservedId(71) + "\" name=\"Copy Column Output\" description=\"\" exclusionGroup=\"0\" synchronousInputId=\"" + mmdbTable.getPreservedId(70) + "\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
							.append(sbuOutputCols.toString()).append("\n<externalMetadataColumns isUsed=\"False\"/>").append("\n</output>").append("\n</outputs>");
					sbu.append("\n</component>");
				}
			}
		}
	}


	/**
	 * Builds the lookup's reference column list as entity-escaped XML text, because it is stored
	 * inside a property value. One referenceColumn is written per column that SqlParser finds in
	 * the lookup SQL.
	 */
	private static String generateReferenecMetadataXML(MMDBEnvironment mmdbEnvironment, MMDBColumn mmdbColumn, String sql) {
		StringBuilder sbu = new StringBuilder();
		ArrayList<HashMap<String, String>> alHMStrStr;
		int size;
		String columnName;
		String compColumnName;

		// The comparison checks the parsed name against the upper-cased source column name
		// exactly; column "city" matches only a parsed "CITY".
		compColumnName = mmdbColumn.getColumnName().toUpperCase();

		sbu.append("\n&lt;referenceMetadata&gt;&lt;referenceColumns&gt;");

		alHMStrStr = SqlParser.parseColumns(sql);
		size = alHMStrStr.size();
		for (int i = 0; i < size; i++) {
			columnName = alHMStrStr.get(i).get("COLUMN_NAME");
			// The matched column gets its cast type and length from the conversion maps. Every
			// other column is described as DT_STR with length 0 and code page 1252.
			if (columnName.equals(compColumnName))
				sbu.append("\n&lt;referenceColumn name=\"" + mmdbColumn.getColumnName() + "\" dataType=\"" + getCastDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" length=\"" + getDataLength(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType(), mmdbColumn.getLength()) + "\" precision=\"0\" scale=\"0\"  codePage=\"0\"/&gt;");
			else
				sbu.append("\n&lt;referenceColumn name=\"" + columnName + "\" dataType=\"DT_STR\" length=\"0\" precision=\"0\" scale=\"0\" codePage=\"1252\"/&gt;");
		}

		sbu.append("\n&lt;/referenceColumns&gt;&lt;/referenceMetadata&gt;");

		String strRet = sbu.toString();
		sbu = null;

		return strRet;
	}


	/**
	 * Writes only the path element (index 1) of each pair; the keys stay internal.
	 */
	private static void appendAllPaths(StringBuilder sbu, ArrayList<ArrayList<String>> paths) {
		int size;
		size = paths.size();
		for (int i = 0; i < size; i++)
			sbu.append(paths.get(i).get(1));

	}


	/**
	 * Clamps a numeric length to 0..4000: "-5" gives "0", "8000" gives "4000", and "255" stays
	 * "255". Text that does not parse as an int gives "0".
	 */
	private static String getValidLength(String dataLength) {
		try {
			int length = Integer.parseInt(dataLength);
			if (length < 0)
				return "0";
			else if (length > 4000)
				return "4000";
			else
				return length + "";

		} catch (Exception e) {
			return "0";
		}
	}


	private static String replaceInvalidCharacters(String str, String replaceWith) {
		if (str != null) {
			// The character class matches "!", "^" and "." literally, since ^ is not first and .
			// is literal inside brackets; "sales.q1!" becomes "sales_q1_". Null is returned
			// unchanged.
			str = str.replaceAll("[!^.]", replaceWith);
		}
		return str;
	}


	/**
	 * Returns the lookup column text from the column's transformation for this mapping. It returns
	 * "" when there is no transformation or no value, so callers can trim without null checks.
	 */
	private static String getLookupOn(MMDBColumn mmdbColumn, String mappingId) {
		MMMappingTransformation transformation = mmdbColumn.getTransformation(mappingId);
		String lookupOn = "";

		if (transformation != null)
			lookupOn = transformation.getLookupOn();

		return lookupOn == null ? "" : lookupOn;
	}


	/**
	 * Pseudo code from the column's transformation for this mapping, or "" when either is missing.
	 * Non-blank pseudo code therefore implies that the transformation exists.
	 */
	private static String getPseudoCode(MMDBColumn mmdbColumn, String mappingId) {
		MMMappingTransformation transformation = mmdbColumn.getTransformation(mappingId);
		String pseudoCode = "";

		if (transformation != null)
			pseudoCode = transformation.getPsuedoCode();

		return pseudoCode == null ? "" : pseudoCode;
	}


	/**
	 * Lookup condition from the column's transformation for this mapping, or "" when either is
	 * missing.
	 */
	private static String getTransLookupCondition(MMDBColumn mmdbColumn, String mappingId) {
		MMMappingTransformation transformation = mmdbColumn.getTransformation(mappingId);
		String transLookupCondition = "";

		if (transformation != null)
			transLookupCondition = transformation.getTransLookupCondition();

		return transLookupCondition == null ? "" : transLookupCondition;
	}

	
	/**
	 * 
	 * parse the DTSX to get structure, mapping information
	 * 
	 * @param filename
	 * @return MMMapping mapping structure
	 * @throws Exception
	 */
	public static MMMapping parseDTSX(String filename) throws Exception{
		// Reads the file once with JAXB only to learn its executable type, then passes the file
		// name to the parser for that format, which reads the file again.
		MMMapping mapping;
		JAXBContext jaxbContext = JAXBContext.newInstance(ExecutableTypePackage.class);
		Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
		JAXBElement jaxbElement = null;
		ExecutableTypePackage executablePkg;

		// DTDs and external entities are not resolved while reading the package
		XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
		xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

		// The stream is closed before the switch; only the unmarshalled object is used afterwards.
		try (FileInputStream fis = new FileInputStream(filename);) {
			XMLStreamReader xmlStreamReader = xmlInputFactory.createXMLStreamReader(fis);
			jaxbElement = (JAXBElement) jaxbUnmarshaller.unmarshal(xmlStreamReader);
		}

		executablePkg = (ExecutableTypePackage) jaxbElement.getValue();
		// SSIS.Package.3 and Microsoft.Package go to SSIS2014Util, and SSIS.Package.2 and
		// MSDTS.Package.1 go to SSIS2005Util. Any other type fails with an exception that names
		// it.
		switch (executablePkg.getExecutableType()) {
		case  SSISPackageType.SSIS_PACKAGE_3:
		case  SSISPackageType.MICROSOFT_PACKAGE:
			mapping=SSIS2014Util.parseDTSX(filename);
			break;
		case SSISPackageType.SSIS_PACKAGE_2:
		case SSISPackageType.SSIS_PACKAGE_1:
			mapping=SSIS2005Util.parseDTSX(filename);
		    break;
		default:
			throw new Exception("Unsupported SSIS Package Type: "+executablePkg.getExecutableType());
		}

		return mapping;
	}
}
