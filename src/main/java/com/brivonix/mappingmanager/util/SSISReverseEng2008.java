/*
 * Reads a package XML file and writes one row-oriented XML file for each nested Executable, named
 * after its ObjectName property, into the output directory. generateXMlFiles drives the run. For
 * each executable it resets the static per-type maps, classifies every pipeline component by its
 * contactInfo text, and calls the matching get*Details method, which adds one attribute map per
 * column to one of those maps. buildXmlString then turns every map into Row elements, filling
 * DataType, Length, Scale and Precision from a datatype conversion table that is loaded once from
 * a properties file. toXml reparses that string and writes it indented. All working state is
 * static and shared by every instance, so a run must go through generateXMlFiles, which holds the
 * class lock for its whole length.
 */
package com.brivonix.mappingmanager.util;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SSISReverseEng2008 {

	/**
	 * Directory, relative to ApplicationUtil.APP_PATH, that holds the conversion properties file.
	 */
	private static final String DATATYPE_CONVERSION_MAP_FILE_DIR = "/WEB-INF/classes/com/ads/mm/etl/xml/prop/";
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_SSIS = "SSIS";
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_INFA = "Informatica";
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_EXTENSION = "properties";

	/**
	 * The file name is the two format names joined by "2", then a dot and the extension. The same
	 * text without the extension is the key under which getConversionMap looks up the parsed
	 * table.
	 */
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT = DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_SSIS
			+ "2"
			+ DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_INFA
			+ "."
			+ DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_EXTENSION;

	/**
	 * Name of the fallback row that getDataType tries when a matched row has no NAME field.
	 */
	private static final String DATATYPE_CONVERSION_MAP_KEY_DEFAULT = "DEFAULT";

	/**
	 * Field names for the up to eight comma-separated values of each property line, assigned in
	 * this order by loadDataTypeConversionMap. Only NAME, LENGTH, PRECISION and SCALE are read
	 * back in this class.
	 */
	private static final String DATATYPE_CONVERSION_MAP_SSIS_INFA_NAME = "NAME";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_INFA_LENGTH = "LENGTH";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_INFA_PRECISION = "PRECISION";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_INFA_SCALE = "SCALE";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_INFA_EXPRESSION_DATATYPE = "EXPRESSION_DATATYPE";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_INFA_EXPRESSION_LENGTH = "EXPRESSION_LENGTH";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_INFA_EXPRESSION_PRECISION = "EXPRESSION_PRECISION";
	private static final String DATATYPE_CONVERSION_MAP_SSIS_INFA_EXPRESSION_SCALE = "EXPRESSION_SCALE";

	private static final String DATATYPE_CONVERSION_MAP_SSIS_INFA_DELIMITER = ",";
	/**
	 * Returned by getDataType when the table, the row or the DEFAULT row's name is missing.
	 */
	private static final String DATATYPE_CONVERSION_MAP_SSIS_INFA_DEFAULT_DATATYPE = "varchar";

	private static final String DATATYPE_CONVERSION_MAP_INFA_DEFAULT_LENGTH = "%";
	private static final String DATATYPE_CONVERSION_MAP_INFA_DEFAULT_PRECISION = "%";
	private static final String DATATYPE_CONVERSION_MAP_INFA_DEFAULT_SCALE = "0";

	private static final String DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_DATATYPE = "string";
	private static final String DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_LENGTH = "%";
	private static final String DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_PRECISION = "%";
	private static final String DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_SCALE = "0";

	private static final Logger LOGGER = LogManager
			.getLogger(SSISReverseEng2008.class);
	/**
	 * XPath prefix that selects the current executable. generateXMlFiles sets it once per
	 * executable, and every component query is built on it, so the get*Details methods give
	 * meaningful results only after it is set.
	 */
	private static String ssisExePath = "";
	/**
	 * Name of the current executable. buildRowXml writes it into every Mapname element, and it is
	 * also passed to toXml as the output file name.
	 */
	private static String mapName = "";

	/**
	 * Name of the property that getSourceDetails reads as the table name. It is set only as a side
	 * effect of componentsTypeDecision classifying a source, so that call must come right before
	 * getSourceDetails.
	 */
	private static String srcTableAttributValue="";
	private static List<HashMap<String, ArrayList<HashMap<String, String>>>> lookupColList = null;

	/**
	 * Rebuilt by buildXmlString for each executable; buildRowXml appends the Row elements to it.
	 */
	private static StringBuilder rowWiseXmlString = new StringBuilder();
	/**
	 * Each per-type map is keyed by table or component name and holds one attribute map per
	 * column. generateXMlFiles recreates all of them for each executable, so nothing carries over
	 * between output files.
	 */
	private static HashMap<String, ArrayList<HashMap<String, String>>> tgtTableDataMap = null;

	private static HashMap<String, ArrayList<HashMap<String, String>>> srcTableDataMap = null;

	private static HashMap<String, ArrayList<HashMap<String, String>>> lookUpColDataMap = null;

	private static HashMap<String, ArrayList<HashMap<String, String>>> derivedColDataMap = null;

	private static HashMap<String, ArrayList<HashMap<String, String>>> unionAllColDataMap = null;
	private static HashMap<String, ArrayList<HashMap<String, String>>> mergeColDataMap = null;
	private static HashMap<String, ArrayList<HashMap<String, String>>> sortColDataMap = null;
	/**
	 * Three levels: format-pair key, then datatype name with underscores turned into spaces, then
	 * field name such as NAME or SCALE.
	 */
	private static HashMap<String, HashMap<String, HashMap<String, String>>> _hmDataTypeConversionMap = new HashMap<String, HashMap<String, HashMap<String, String>>>();

	static {
		loadDataTypeConversionMap();
	}

	/**
	 * Input file path and output directory for this instance. They are set only by the constructor
	 * and read by generateXMlFiles and toXml.
	 */
	private String filePath = null;
	private File dir = null;

	/**
	 * Each property key becomes a datatype name, and its value is split on commas into the fields
	 * in order. For example, key "a_b" with value "small_int,10,5,0" is stored as row "a b" with
	 * NAME "small int", LENGTH "10", PRECISION "5" and SCALE "0"; the four expression fields stay
	 * absent. A value with fewer tokens leaves the later fields absent.
	 */
	private static void loadDataTypeConversionMap() {
		FileInputStream fis = null;
		try {
			HashMap<String, String> hmProp = null;
			HashMap<String, HashMap<String, String>> hmDataTypeMap = null;
			Properties prop = new Properties();
			fis = new FileInputStream(ApplicationUtil.APP_PATH
					+ DATATYPE_CONVERSION_MAP_FILE_DIR
					+ DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT);
			prop.load(fis);

			hmDataTypeMap = new HashMap<String, HashMap<String,String>>();

			StringTokenizer stk = null;
			String str = null;
			Object obj = null;
			String key = null;
			for (Iterator itr = prop.keySet().iterator(); itr.hasNext();) {
				obj = itr.next();
				key = (obj != null) ? obj.toString() : "";
				obj = prop.getProperty(key);
				// A missing value falls back to a lone delimiter, which yields no tokens, so the
				// key still gets an empty field map.
				str = (obj != null) ? obj.toString()
						: DATATYPE_CONVERSION_MAP_SSIS_INFA_DELIMITER;
				hmProp = new HashMap<String, String>();

				// StringTokenizer skips empty tokens, so "x,,5" yields only two tokens. An empty
				// field therefore shifts every later value one field earlier instead of leaving a
				// blank.
				stk = new StringTokenizer(str,
						DATATYPE_CONVERSION_MAP_SSIS_INFA_DELIMITER);
				if (stk.hasMoreTokens()) {
					hmProp.put(DATATYPE_CONVERSION_MAP_SSIS_INFA_NAME, stk
							.nextToken().replaceAll("_", " "));
				}
				if (stk.hasMoreTokens()) {
					hmProp.put(DATATYPE_CONVERSION_MAP_SSIS_INFA_LENGTH, stk
							.nextToken());
				}
				if (stk.hasMoreTokens()) {
					hmProp.put(DATATYPE_CONVERSION_MAP_SSIS_INFA_PRECISION,
							stk.nextToken());
				}
				if (stk.hasMoreTokens()) {
					hmProp.put(DATATYPE_CONVERSION_MAP_SSIS_INFA_SCALE, stk
							.nextToken());
				}
				if (stk.hasMoreTokens()) {
					hmProp.put(DATATYPE_CONVERSION_MAP_SSIS_INFA_EXPRESSION_DATATYPE, stk
							.nextToken());
				}
				if (stk.hasMoreTokens()) {
					hmProp.put(DATATYPE_CONVERSION_MAP_SSIS_INFA_EXPRESSION_LENGTH, stk
							.nextToken());
				}
				if (stk.hasMoreTokens()) {
					hmProp.put(DATATYPE_CONVERSION_MAP_SSIS_INFA_EXPRESSION_PRECISION, stk
							.nextToken());
				}
				if (stk.hasMoreTokens()) {
					hmProp.put(DATATYPE_CONVERSION_MAP_SSIS_INFA_EXPRESSION_SCALE, stk
							.nextToken());
				}
				// Underscores in keys become spaces, so a properties key can stand for a datatype
				// name that contains spaces.
				hmDataTypeMap.put(key.replaceAll("_", " "), hmProp);
			}
			// Stored under the same key that getConversionMap builds, so the two expressions must
			// stay in step.
			_hmDataTypeConversionMap.put(
					DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_SSIS
							+ "2"
							+ DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_INFA,
					hmDataTypeMap);
		} catch (IOException ex) {
			// Errors are logged at debug level only; the class still loads, but without a
			// conversion table.
			LOGGER.debug("Exception Occured ",ex);
		}catch (Exception e) {
			LOGGER.debug("Exception Occured ",e);
		} finally {
			ApplicationUtil.closeInputStream(fis);
		}
	}

	/**
	 * Only stores the arguments. Nothing is read or checked until generateXMlFiles runs.
	 */
	public SSISReverseEng2008(String filePath, File dir) {
		this.filePath = filePath;
		this.dir = dir;
	}

	public void generateXMlFiles() throws  Exception {
		// Every other method reads and writes the static fields. Locking on the class object keeps
		// two runs, even from different instances, from mixing each other's component maps or
		// ssisExePath.
		synchronized (SSISReverseEng2008.class) {
		FileInputStream file = null;
		
		try{
			file = new FileInputStream(new SaferFile(filePath));
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			// The parser rejects any document with a DOCTYPE declaration and does not resolve
			// external general or parameter entities, so such input fails in parse.
			builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities",false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			DocumentBuilder builder = builderFactory.newDocumentBuilder();

			Document xmlDocument = builder.parse(file);
			XPath xPath = XPathFactory.newInstance().newXPath();
			// ObjectName texts of nested executables, in document order; each one produces one
			// output file.
			List<String> objectNamesList = getObjectNamesList(xPath, xmlDocument);

			for (int i = 0; i < objectNamesList.size(); i++) {
				// Fresh maps for each executable, so the rows written for one executable never
				// include components of an earlier one.
				lookupColList = new ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>>();
				tgtTableDataMap = new HashMap<String, ArrayList<HashMap<String, String>>>();
				srcTableDataMap = new HashMap<String, ArrayList<HashMap<String, String>>>();
				lookUpColDataMap = new HashMap<String, ArrayList<HashMap<String, String>>>();
				derivedColDataMap = new HashMap<String, ArrayList<HashMap<String, String>>>();
				unionAllColDataMap = new HashMap<String, ArrayList<HashMap<String, String>>>();
				mergeColDataMap = new HashMap<String, ArrayList<HashMap<String, String>>>();
				sortColDataMap = new HashMap<String, ArrayList<HashMap<String, String>>>();
				mapName = objectNamesList.get(i);
				// Matches every nested Executable whose ObjectName property equals the name; each
				// component query appends its path to this prefix.
				ssisExePath = "//Executable/Executable[ (Property[@Name='ObjectName'] = '"
						+ mapName + "')]";
				System.out.println("ssisExePath  " + ssisExePath);
				ArrayList<ArrayList<String>> componentName = getComponentName(
						xPath, xmlDocument);

				// Each entry is a two-element list of contactInfo and name. A component classified
				// as "Component" matches no branch and contributes no rows.
				for (int j = 0; j < componentName.size(); j++) {

					// componentsTypeDecision also sets srcTableAttributValue, which the Source
					// branch below depends on.
					String comType = componentsTypeDecision(componentName
							.get(j).get(0));
					if (comType.equalsIgnoreCase("Source")) {
						getSourceDetails(xPath, xmlDocument, componentName.get(
								j).get(0), componentName.get(j).get(1));
					} else if (comType.equalsIgnoreCase("Target")) {
						getTargetDetails(xPath, xmlDocument, componentName.get(
								j).get(0), componentName.get(j).get(1));

					} else if (comType.equalsIgnoreCase("Derived")) {
						getDerivedDetails(xPath, xmlDocument, componentName
								.get(j).get(0), componentName.get(j).get(1));
					} else if (comType.equalsIgnoreCase("Lookup")) {
						getLookupDetails(xPath, xmlDocument, componentName.get(
								j).get(0), componentName.get(j).get(1));
					} else if (comType.equalsIgnoreCase("UnionAll")) {
						getUnionAllDetails(xPath, xmlDocument, componentName
								.get(j).get(0), componentName.get(j).get(1));
					} else if (comType.equalsIgnoreCase("Merge")) {
						getMergeDetails(xPath, xmlDocument, componentName
								.get(j).get(0), componentName.get(j).get(1));
					} else if (comType.equalsIgnoreCase("Sort")) {
						getSortDetails(xPath, xmlDocument, componentName
								.get(j).get(0), componentName.get(j).get(1));
					}
					
				}
				// Writes this executable's file before the next iteration replaces the maps.
				buildXmlString(xPath, xmlDocument, mapName);
			}

			
		}
		catch(Exception e){
			// The error is logged and rethrown, and the finally block closes the input. Files
			// already written for earlier executables stay on disk.
			LOGGER.debug("Exception Occured " ,e);
			throw e;
		}
		finally{
			ApplicationUtil.closeInputStream(file);
		}
		}
	}

	/*
	 * @Description This method is used for Get Sink/Target information for a
	 * mapping from the SSIS file
	 * 
	 * @param xPath - Pass XPath object created from XML file
	 * 
	 * @param xmlDocument - Pass XML document created from XML file here
	 * 
	 * @param contactInfo - Pass the component contactInfo object
	 * 
	 * @param comName - Pass the component Name object
	 * 
	 * 
	 * @return void
	 * 
	 * @throws Exception
	 */
	public static void getTargetDetails(XPath xPath, Document xmlDocument,
			String contactInfo, String comName) throws Exception {

		// The OpenRowset property gives the target table name. When it is absent, the key falls
		// back to the component name.
		String componentXpath = ssisExePath
				+ "/ObjectData/pipeline/components/component[@contactInfo= '"
				+ contactInfo + "' and @name = '" + comName
				+ "']/properties/property[@name='OpenRowset']";
		NodeList nodeList = (NodeList) xPath.compile(componentXpath).evaluate(
				xmlDocument, XPathConstants.NODESET);

		String externalMetadataColumnXpath = ssisExePath
				+ "/ObjectData/pipeline/components/component[@contactInfo= '"
				+ contactInfo + "' and @name = '" + comName
				+ "']/inputs/input/externalMetadataColumns[@isUsed]";
		NodeList externalMetadataColumnXpathNodeList = (NodeList) xPath
				.compile(externalMetadataColumnXpath).evaluate(xmlDocument,
						XPathConstants.NODESET);
		String externalColFlag = "";
		// Reads isUsed on the first externalMetadataColumns element. It strips the attribute name
		// prefix and the quotes from the attribute node's string form to leave the bare value.
		// With no such element, the flag stays empty and the input-column branch is used.
		if (externalMetadataColumnXpathNodeList.getLength() != 0) {
			externalColFlag = externalMetadataColumnXpathNodeList
					.item(0).getAttributes().getNamedItem("isUsed").toString()
					.replace("isUsed=", "").replace("\"", "");
		}

		HashMap<String, String> inputHashMap = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> tgtColumnData = new ArrayList<HashMap<String, String>>();
		String componentColumnDetailsXpath = ssisExePath
				+ "/ObjectData/pipeline/components/component[@contactInfo= '"
				+ contactInfo + "' and @name = '" + comName
				+ "']/inputs/input/inputColumns/*";
		NodeList columnNodeList = (NodeList) xPath.compile(
				componentColumnDetailsXpath).evaluate(xmlDocument,
				XPathConstants.NODESET);

		String lineageId = "";
		String key;
		// When external metadata is in use, the rows come from the external metadata columns, and
		// each lineageId is found through the input column that points at that column's id.
		// Otherwise the input columns themselves become the rows.
		if (externalColFlag.equalsIgnoreCase("True")) {
			for (int i = 0; i < columnNodeList.getLength(); i++) {
				lineageId = columnNodeList.item(i).getAttributes()
						.getNamedItem("lineageId").getNodeValue();
				if (lineageId == null && "null".equalsIgnoreCase(lineageId)) {
					lineageId = "";
				}
				// Builds a map from externalMetadataColumnId to lineageId, so each external column
				// below can find the lineage of the input column feeding it.
				inputHashMap.put(columnNodeList.item(i).getAttributes()
						.getNamedItem("externalMetadataColumnId").getNodeValue(),
						lineageId);
			}
			String externalColumnDetailsXpath = ssisExePath
					+ "/ObjectData/pipeline/components/component[@contactInfo= '"
					+ contactInfo + "' and @name = '" + comName
					+ "']/inputs/input/externalMetadataColumns/*";
			NodeList externalColumnNodeList = (NodeList) xPath.compile(
					externalColumnDetailsXpath).evaluate(xmlDocument,
					XPathConstants.NODESET);

			for (int j = 0; j < externalColumnNodeList.getLength(); j++) {
				HashMap<String, String> hmp = new HashMap<String, String>();
				hmp.put("id", externalColumnNodeList.item(j).getAttributes()
						.getNamedItem("id").getNodeValue());
				// An external column that no input column references gets a null lineageId, which
				// buildRowXml writes as an empty Lineageid.
				hmp.put("lineageId", inputHashMap.get(externalColumnNodeList.item(
						j).getAttributes().getNamedItem("id").getNodeValue()));
				hmp.put("colName", externalColumnNodeList.item(j).getAttributes()
						.getNamedItem("name").getNodeValue());
				hmp.put("precision", externalColumnNodeList.item(j).getAttributes()
						.getNamedItem("precision").getNodeValue());
				hmp.put("scale", externalColumnNodeList.item(j).getAttributes()
						.getNamedItem("scale").getNodeValue());
				hmp.put("length", externalColumnNodeList.item(j).getAttributes()
						.getNamedItem("length").getNodeValue());
				hmp.put("dataType", externalColumnNodeList.item(j).getAttributes()
						.getNamedItem("dataType").getNodeValue());
				tgtColumnData.add(hmp);
			}

		} else {
			for (int i = 0; i < columnNodeList.getLength(); i++) {

				HashMap<String, String> hmp = new HashMap<String, String>();
				hmp.put("id", columnNodeList.item(i).getAttributes().getNamedItem(
						"id").getNodeValue());
				hmp.put("lineageId", columnNodeList.item(i).getAttributes()
						.getNamedItem("lineageId").getNodeValue());
				hmp.put("precision", columnNodeList.item(i).getAttributes()
						.getNamedItem("precision").getNodeValue());
				hmp.put("scale", columnNodeList.item(i).getAttributes()
						.getNamedItem("scale").getNodeValue());
				hmp.put("length", columnNodeList.item(i).getAttributes()
						.getNamedItem("length").getNodeValue());
				hmp.put("dataType", columnNodeList.item(i).getAttributes()
						.getNamedItem("dataType").getNodeValue());
				tgtColumnData.add(hmp);

			}

		}

		if (nodeList.getLength() > 0) {
			key = nodeList.item(0).getTextContent();
		} else {
			key = comName;
		}
		// A second target with the same table name replaces the first one's column list.
		tgtTableDataMap.put(key, tgtColumnData);

	}

	/*
	 * @Description This method is used for Get Source information for a mapping
	 * from the SSIS file
	 * 
	 * @param xPath - Pass XPath object created from XML file
	 * 
	 * @param xmlDocument - Pass XML document created from XML file here
	 * 
	 * @return void
	 * 
	 * @throws Exception
	 */
	public static void getSourceDetails(XPath xPath, Document xmlDocument,
			String contactInfo, String comName) throws Exception {

		// The property name comes from srcTableAttributValue, either OpenRowset or TableOrViewName
		// depending on the classification that ran just before.
		String componentXpath = ssisExePath
				+ "/ObjectData/pipeline/components/component[@contactInfo= '"
				+ contactInfo + "' and @name = '" + comName
				+ "']/properties/property[@name='"+srcTableAttributValue+"']";
		NodeList nodeList = (NodeList) xPath.compile(componentXpath).evaluate(
				xmlDocument, XPathConstants.NODESET);
		String key, sourceExtractSql = "", sqlCommandVariable = "", sqlCommandVariableQuery = "";

		// Only when the table property exists are SqlCommand and SqlCommandVariable read.
		// Otherwise the component name is the key and all three SQL values stay empty. SqlCommand
		// must then exist, because item(0) is dereferenced without a length check.
		if (nodeList.getLength() > 0) {
			key = nodeList.item(0).getTextContent();

			componentXpath = ssisExePath
					+ "/ObjectData/pipeline/components/component[@contactInfo= '"
					+ contactInfo
					+ "' and @name = '"
					+ comName
					+ "']/properties/property[@name='SqlCommand']";
			NodeList sourceExtractSQlNodeList = (NodeList) xPath
					.compile(componentXpath).evaluate(xmlDocument,
							XPathConstants.NODESET);
			sourceExtractSql = sourceExtractSQlNodeList.item(0)
					.getTextContent();

			componentXpath = ssisExePath
					+ "/ObjectData/pipeline/components/component[@contactInfo= '"
					+ contactInfo
					+ "' and @name = '"
					+ comName
					+ "']/properties/property[@name='SqlCommandVariable']";
			NodeList sqlCommandVariableNodeList = (NodeList) xPath.compile(
					componentXpath).evaluate(xmlDocument,
					XPathConstants.NODESET);

			if (sqlCommandVariableNodeList.getLength() != 0) {
				sqlCommandVariable = sqlCommandVariableNodeList.item(0)
						.getTextContent();
			}

			// Removes the "User::" prefix and looks for a Variable directly under the root
			// Executable with that ObjectName, so "User::SrcQuery" selects variable SrcQuery. The
			// quote-stripping replace applies only to the literal "']/VariableValue", because a
			// method call binds tighter than string concatenation.
			componentXpath = "/Executable/Variable[Property[@Name='ObjectName']='"
					+ sqlCommandVariable.replace("User::", "")
					+ "']/VariableValue".replace("\"", "");
			NodeList sqlCommandVariableQueryNodeList = (NodeList) xPath
					.compile(componentXpath).evaluate(xmlDocument,
							XPathConstants.NODESET);

			if (sqlCommandVariableQueryNodeList.getLength() != 0) {
				sqlCommandVariableQuery = sqlCommandVariableQueryNodeList
						.item(0).getTextContent();
			}

		} else {
			key = comName;
		}
		ArrayList<HashMap<String, String>> srcColumnData = new ArrayList<HashMap<String, String>>();
		String componentColumnDetailsXpath = ssisExePath
				+ "/ObjectData/pipeline/components/component[@contactInfo= '"
				+ contactInfo + "' and @name = '" + comName
				+ "']/outputs/output[@isErrorOut='false']/outputColumns/*";
		NodeList columnNodeList = (NodeList) xPath.compile(
				componentColumnDetailsXpath).evaluate(xmlDocument,
				XPathConstants.NODESET);

		for (int i = 0; i < columnNodeList.getLength(); i++) {

			HashMap<String, String> hmp = new HashMap<String, String>();
			// Removes any double quotes and "name=" text from the component name before storing
			// it.
			hmp.put("compName",
					comName.replace("\"", "").replace("name=", ""));
			hmp.put("colName", columnNodeList.item(i).getAttributes()
					.getNamedItem("name").getNodeValue());
			hmp.put("dataType", columnNodeList.item(i).getAttributes()
					.getNamedItem("dataType").getNodeValue());

			hmp.put("id", columnNodeList.item(i).getAttributes().getNamedItem(
					"id").getNodeValue());

			hmp.put("lineageId", columnNodeList.item(i).getAttributes()
					.getNamedItem("lineageId").getNodeValue());

			hmp.put("precision", columnNodeList.item(i).getAttributes()
					.getNamedItem("precision").getNodeValue());

			hmp.put("scale", columnNodeList.item(i).getAttributes()
					.getNamedItem("scale").getNodeValue());

			hmp.put("length", columnNodeList.item(i).getAttributes()
					.getNamedItem("length").getNodeValue());

			hmp.put("dataType", columnNodeList.item(i).getAttributes()
					.getNamedItem("dataType").getNodeValue());

			// The same three SQL strings are copied into every column row of this source, so each
			// Row in the output carries them.
			hmp.put("sourceExtractSql", sourceExtractSql);

			hmp.put("sqlCommandVariable", sqlCommandVariable);

			hmp.put("sqlCommandVariableQuery", sqlCommandVariableQuery);

			srcColumnData.add(hmp);

		}

		// A second source with the same key replaces the first one's columns.
		srcTableDataMap.put(key, srcColumnData);

	}

	/**
	 * Classifies a component by substring tests on its contactInfo text, and the first test that
	 * matches wins. Sources are checked before targets, and Lookup before Union All, Merge Join
	 * and Sort, so a text containing both "Lookup" and "Sort" counts as Lookup. A source also sets
	 * srcTableAttributValue: "OpenRowset" in general, or "TableOrViewName" for the .NET-provider
	 * extractor text. Text that matches nothing returns "Component", which generateXMlFiles
	 * ignores.
	 */
	private static String componentsTypeDecision(String contactInfo) {

		String comType = "";
		if (contactInfo.contains("OLE DB Source")
				|| contactInfo.contains("Excel Source")
				|| contactInfo.contains("Flat File Source")
				|| contactInfo.contains("Extracts data from a relational database by using a .NET provider")
				|| contactInfo.contains("Extracts data from a raw file")
				|| contactInfo.contains("Extracts data from an XML data file")
		) {
			srcTableAttributValue="OpenRowset";
			if (contactInfo
					.contains("Extracts data from a relational database by using a .NET provider")){
				srcTableAttributValue="TableOrViewName";
			}
			comType = "Source";
		} else if (contactInfo.contains("OLE DB Destination")
				|| contactInfo.contains("Excel Destination")
				|| contactInfo.contains("Flat File Destination")
				|| contactInfo.contains("ODBC Destination")
				|| contactInfo
						.contains("Writes to a database using ADO.NET provider")
				|| contactInfo
						.contains("Creates and populates an ADO.NET in-memory dataset")
				|| contactInfo.contains("Loads raw data into a file")
				|| contactInfo.contains("Recordset Destination")
				|| contactInfo
						.contains("Loads data into a SQL Server Compact database")
				|| contactInfo.contains("SQL Server Destination")) {
			comType = "Target";
		} else if (contactInfo.contains("Derived Column")) {
			comType = "Derived";
		} else if (contactInfo.contains("Lookup")) {
			comType = "Lookup";
		} else if (contactInfo.contains("Union All")) {
			comType = "UnionAll";
		} else if (contactInfo.contains("Merge Join")) {
			comType = "Merge";
		} else if (contactInfo.contains("Sort")) {
			comType = "Sort";
		} else {
			comType = "Component";
		}
		return comType;
	}

	/**
	 * Returns the ObjectName text of every Executable that is a direct child of another Executable
	 * at any depth, in document order. Names that occur twice appear twice, and the later pass
	 * writes over the same output file.
	 */
	public static List<String> getObjectNamesList(XPath xPath,
			Document xmlDocument) throws Exception {
		List<String> objectNamesList = new ArrayList<String>();
		String expressionForTgtLinks = "//Executable/Executable/Property[@Name='ObjectName']";

		NodeList nodeList = (NodeList) xPath.compile(expressionForTgtLinks)
				.evaluate(xmlDocument, XPathConstants.NODESET);
		for (int i = 0; i < nodeList.getLength(); i++) {
			objectNamesList.add(nodeList.item(i).getTextContent());
		}
		return objectNamesList;
	}

	/**
	 * Lists the components under the current ssisExePath as two-element lists of contactInfo and
	 * name. Both attributes are required, because getNamedItem returns null for a missing one and
	 * the chained call then throws.
	 */
	public static ArrayList<ArrayList<String>> getComponentName(XPath xPath,
			Document xmlDocument) throws Exception {
		ArrayList<String> list = null;
		ArrayList<ArrayList<String>> componentNames = new ArrayList<ArrayList<String>>();
		String expressionForTgtLinks = ssisExePath
				+ "/ObjectData/pipeline/components/component";
		NodeList nodeList = (NodeList) xPath.compile(expressionForTgtLinks)
				.evaluate(xmlDocument, XPathConstants.NODESET);
		for (int i = 0; i < nodeList.getLength(); i++) {
			list = new ArrayList<String>();
			list.add(nodeList.item(i).getAttributes()
					.getNamedItem("contactInfo").getNodeValue());
			list.add(nodeList.item(i).getAttributes().getNamedItem("name")
					.getNodeValue());
			componentNames.add(list);
		}
		return componentNames;
	}

	/*
	 * @Description This method is used for Get Derived column information for a
	 * mapping from the SSIS file
	 * 
	 * @param xPath - Pass XPath object created from XML file
	 * 
	 * @param xmlDocument - Pass XML document created from XML file here
	 * 
	 * @return void
	 * 
	 * @throws Exception
	 */
	public static void getDerivedDetails(XPath xPath, Document xmlDocument,
			String contactInfo, String comName) throws Exception {

		// Each column of the 'Derived Column Output' becomes a row keyed by the cleaned component
		// name. The text of the column's first property is treated as its expression and stored as
		// businessRule.
		NodeList derivedExpColumnNodeList = null;
		ArrayList<HashMap<String, String>> derivedColumnData = new ArrayList<HashMap<String, String>>();

		String compName = comName.replace("\"", "").replace("name=", "");
		String componentColumnDetailsXpath = ssisExePath
				+ "/ObjectData/pipeline/components/component[@contactInfo= '"
				+ contactInfo
				+ "' and @name = '"
				+ comName
				+ "']/outputs/output[@name='Derived Column Output']/outputColumns/*";
		NodeList columnNodeList = (NodeList) xPath.compile(
				componentColumnDetailsXpath).evaluate(xmlDocument,
				XPathConstants.NODESET);

		for (int i = 0; i < columnNodeList.getLength(); i++) {

			HashMap<String, String> hmp = new HashMap<String, String>();
			String id = columnNodeList.item(i).getAttributes()
					.getNamedItem("id").getNodeValue();
			hmp.put("id", id);
			hmp.put("compName", compName);
			hmp.put("colName", columnNodeList.item(i).getAttributes()
					.getNamedItem("name").getNodeValue());
			hmp.put("precision", columnNodeList.item(i).getAttributes()
					.getNamedItem("precision").getNodeValue());
			hmp.put("scale", columnNodeList.item(i).getAttributes()
					.getNamedItem("scale").getNodeValue());
			hmp.put("length", columnNodeList.item(i).getAttributes()
					.getNamedItem("length").getNodeValue());
			hmp.put("dataType", columnNodeList.item(i).getAttributes()
					.getNamedItem("dataType").getNodeValue());

			String expressionColDetailsXpath = ssisExePath
					+ "/ObjectData/pipeline/components/component[@contactInfo= '"
					+ contactInfo
					+ "' and @name = '"
					+ comName
					+ "']/outputs/output/outputColumns/outputColumn[@id = '"
					+ id + "']/properties/*";
			// This query searches every output of the component for the column id, and item(0)
			// must exist, so a derived column without properties makes the call throw.
			derivedExpColumnNodeList = (NodeList) xPath.compile(
					expressionColDetailsXpath).evaluate(xmlDocument,
					XPathConstants.NODESET);
			// Takes every "#digits" reference in the expression, and the brackets and hashes of
			// the list's string form are then removed. For "#12 + #34" the list prints as "[#12,
			// #34]", which becomes "12, 34".
			String lineageId = getDerivedLineageId(
					derivedExpColumnNodeList.item(0).getTextContent())
					.toString().replaceAll("#", "").replaceAll("\\[", "")
					.replaceAll("\\]", "");
			hmp.put("lineageId", lineageId);
			hmp.put("businessRule", derivedExpColumnNodeList.item(0)
					.getTextContent());

			derivedColumnData.add(hmp);

		}

		derivedColDataMap.put(compName, derivedColumnData);

	}

	/*
	 * @Description This method is used for Get Lookup column information for a
	 * mapping from the SSIS file
	 * 
	 * @param xPath - Pass XPath object created from XML file
	 * 
	 * @param xmlDocument - Pass XML document created from XML file here
	 * 
	 * @return void
	 * 
	 * @throws Exception
	 */
	public static void getLookupDetails(XPath xPath, Document xmlDocument,
			String contactInfo, String comName) throws Exception {

		// Builds one row per 'Lookup Match Output' column, and all rows of one component share the
		// same condition, join columns and input lineage ids. The SqlCommandParam property is
		// required, because its first node is dereferenced unchecked.
		NodeList derivedExpColumnNodeList = null, inputColumnNodeList, outputColumnNodeList;
		ArrayList<HashMap<String, String>> outputLookupColumnData = new ArrayList<HashMap<String, String>>();

		String lookupConditionXpath = ssisExePath
				+ "/ObjectData/pipeline/components/component[@contactInfo= '"
				+ contactInfo + "' and @name = '" + comName
				+ "']/properties/property[@name='SqlCommandParam']";
		NodeList lookupConditionList = (NodeList) xPath.compile(
				lookupConditionXpath).evaluate(xmlDocument,
				XPathConstants.NODESET);

		String componentColumnDetailsXpath = ssisExePath
				+ "/ObjectData/pipeline/components/component[@contactInfo= '"
				+ contactInfo + "' and @name = '" + comName
				+ "']/inputs/input[@name='Lookup Input']/inputColumns/*";
		inputColumnNodeList = (NodeList) xPath.compile(
				componentColumnDetailsXpath).evaluate(xmlDocument,
				XPathConstants.NODESET);

		String lookupCondition = lookupConditionList.item(0).getTextContent();
		String lineageIds = "";
		String lookupOn = "";
		String id = "";

		StringBuilder lookupOnBuilder = new StringBuilder("");

		for (int i = 0; i < inputColumnNodeList.getLength(); i++) {

			// Takes the id from the attribute node's string form by stripping the "id=" prefix and
			// the quotes.
			id = inputColumnNodeList.item(i).getAttributes().getNamedItem("id")
					.toString().replace("id=", "").replace("\"", "");
			// Input lineage ids and JoinToReferenceColumn values are each gathered with a trailing
			// comma, which is removed after the loop.
			lineageIds = lineageIds + inputColumnNodeList.item(i).getAttributes().getNamedItem("lineageId").getNodeValue()+ ",";
			String expressionColDetailsXpath = ssisExePath
					+ "/ObjectData/pipeline/components/component[@contactInfo= '"
					+ contactInfo
					+ "' and @name = '"
					+ comName
					+ "']/inputs/input/inputColumns/inputColumn[@id = '" + id
					+ "']/properties/property[@name='JoinToReferenceColumn']";
			derivedExpColumnNodeList = (NodeList) xPath.compile(
					expressionColDetailsXpath).evaluate(xmlDocument,
					XPathConstants.NODESET);
			lookupOnBuilder.append(
					derivedExpColumnNodeList.item(0).getTextContent()).append(
					",");
		}

		lookupOn = lookupOnBuilder.toString();
		// Needs at least one input column. With none, lastIndexOf returns -1 and substring throws.
		// With lineage ids 15 and 22, the text "15,22," becomes "15,22".
		lookupOn = lookupOn.substring(0, lookupOn.lastIndexOf(","));
		lineageIds = lineageIds.substring(0, lineageIds.lastIndexOf(","));

		String outputLookupColumnList = ssisExePath
				+ "/ObjectData/pipeline/components/component[@contactInfo= '"
				+ contactInfo + "' and @name = '" + comName
				+ "']/outputs/output[@name='Lookup Match Output']/outputColumns/*";
		outputColumnNodeList = (NodeList) xPath.compile(outputLookupColumnList)
				.evaluate(xmlDocument, XPathConstants.NODESET);

		for (int i = 0; i < outputColumnNodeList.getLength(); i++) {

			HashMap<String, String> hmp = new HashMap<String, String>();
			id = outputColumnNodeList.item(i).getAttributes().getNamedItem("id")
					.toString().replace("id=", "").replace("\"", "");

			hmp.put("id", id);
			hmp.put("compName", comName.replace("\"", "").replace("name=", ""));
			hmp.put("lineageId", lineageIds);

			hmp.put("precision", outputColumnNodeList.item(i).getAttributes()
					.getNamedItem("precision").getNodeValue());

			hmp.put("scale", outputColumnNodeList.item(i).getAttributes()
					.getNamedItem("scale").getNodeValue());

			hmp.put("length", outputColumnNodeList.item(i).getAttributes()
					.getNamedItem("length").getNodeValue());

			hmp.put("dataType", outputColumnNodeList.item(i).getAttributes()
					.getNamedItem("dataType").getNodeValue());

			String expressionColDetailsXpath = ssisExePath
					+ "/ObjectData/pipeline/components/component[@contactInfo= '"
					+ contactInfo
					+ "' and @name = '"
					+ comName
					+ "']/outputs/output/outputColumns/outputColumn[@id = '"
					+ id
					+ "']/properties/property[@name='CopyFromReferenceColumn']";
			derivedExpColumnNodeList = (NodeList) xPath.compile(
					expressionColDetailsXpath).evaluate(xmlDocument,
					XPathConstants.NODESET);
			// The column's CopyFromReferenceColumn property is required and is stored as its
			// reference column.
			hmp.put("lookupReferenceColumn",
					derivedExpColumnNodeList.item(0).getTextContent());

			hmp.put("lookupCondition", lookupCondition);

			hmp.put("lookupOn", lookupOn);

			outputLookupColumnData.add(hmp);
		}

		// Every lookup component is stored under the fixed key "LookupColumn"; when a map has
		// several lookups, their rows are appended together under that key.
		ArrayList<HashMap<String, String>> previousLookupData = lookUpColDataMap.get("LookupColumn");
		if (previousLookupData != null) {
			outputLookupColumnData.addAll(0, previousLookupData);
		}
		lookUpColDataMap.put("LookupColumn", outputLookupColumnData);

	}

	/*
	 * @Description This method is used for Get UnionAll information for a
	 * mapping from the SSIS file
	 * 
	 * @param xPath - Pass XPath object created from XML file
	 * 
	 * @param xmlDocument - Pass XML document created from XML file here
	 * 
	 * @return void
	 * 
	 * @throws Exception
	 */
	public static void getUnionAllDetails(XPath xPath, Document xmlDocument,
			String contactInfo, String comName) throws Exception {

		// Each output column of the union becomes a row keyed by the component name, and its
		// lineage comes from the input columns that map to it.
		NodeList unionAllColumnsList = null;

		ArrayList<HashMap<String, String>> outputUnionColumnData = new ArrayList<HashMap<String, String>>();

		String unionAllOutputColXPath = ssisExePath
				+ "/ObjectData/pipeline/components/component[@contactInfo= '"
				+ contactInfo + "' and @name = '" + comName
				+ "']/outputs/output/outputColumns/*";
		unionAllColumnsList = (NodeList) xPath.compile(unionAllOutputColXPath)
				.evaluate(xmlDocument, XPathConstants.NODESET);
		for (int i = 0; i < unionAllColumnsList.getLength(); i++) {

			HashMap<String, String> hmp = new HashMap<String, String>();

			String id = unionAllColumnsList.item(i).getAttributes()
					.getNamedItem("id").getNodeValue();
			hmp.put("id", id);
			hmp.put("compName", comName);

			hmp.put("colName", unionAllColumnsList.item(i).getAttributes()
					.getNamedItem("name").getNodeValue());

			hmp.put("precision", unionAllColumnsList.item(i).getAttributes()
					.getNamedItem("precision").getNodeValue());

			hmp.put("scale", unionAllColumnsList.item(i).getAttributes()
					.getNamedItem("scale").getNodeValue());

			hmp.put("length", unionAllColumnsList.item(i).getAttributes()
					.getNamedItem("length").getNodeValue());

			hmp.put("dataType", unionAllColumnsList.item(i).getAttributes()
					.getNamedItem("dataType").getNodeValue());

			String lineageId = getUnionLineageId(id, xPath, xmlDocument,
					contactInfo, comName);

			hmp.put("lineageId", lineageId);
			outputUnionColumnData.add(hmp);
		}
		unionAllColDataMap.put(comName, outputUnionColumnData);
	}

	/**
	 * Finds every input-column property whose text equals the output column id. The grandparent of
	 * such a property is the inputColumn, whose lineageId is collected. For output id "40" fed by
	 * inputs with lineage ids 12 and 18, the result is "12,18"; with no match it is "". An XPath
	 * error is logged and whatever was gathered so far is returned.
	 */
	public static String getUnionLineageId(String id, XPath xPath,
			Document xmlDocument, String contactInfo, String comName) {
		NodeList unionAllSrcColList = null;
		String tgtId = "", parentLienage = "";
		StringBuilder parentLienageBuilder = new StringBuilder("");
		try {
			String unionAllOutputColXPath = ssisExePath
					+ "/ObjectData/pipeline/components/component[@contactInfo= '"
					+ contactInfo
					+ "' and @name = '"
					+ comName
					+ "']/inputs/input/inputColumns/inputColumn/properties/*";
			unionAllSrcColList = (NodeList) xPath.compile(
					unionAllOutputColXPath).evaluate(xmlDocument,
					XPathConstants.NODESET);

			// Collects the lineageId of every input column whose property text equals this output
			// id. The result has the form "a,b"; with no match, it is empty.
			for (int i = 0; i < unionAllSrcColList.getLength(); i++) {
				tgtId = unionAllSrcColList.item(i).getTextContent();
				if (id.equals(tgtId)) {
					parentLienageBuilder.append(unionAllSrcColList.item(i)
							.getParentNode().getParentNode().getAttributes()
							.getNamedItem("lineageId").getNodeValue()).append(
							",");
				}
			}
			parentLienage = parentLienageBuilder.toString();
			if (parentLienage.endsWith(",")) {
				parentLienage = parentLienage.substring(0, parentLienage
						.lastIndexOf(","));
			}
		}

		catch (XPathExpressionException ex) {
			LOGGER.debug("Exception Occured ", ex);
		}
		return parentLienage;
	}

	/*
	 * @Description This method is used for Get Merge Join information for a
	 * mapping from the SSIS file
	 * 
	 * @param xPath - Pass XPath object created from XML file
	 * 
	 * @param xmlDocument - Pass XML document created from XML file here
	 * 
	 * @return void
	 */

	public void getMergeDetails(XPath xPath, Document xmlDocument,
			String contactInfo, String comName) {

		// Loops over each property of each output column rather than over the columns, so a column
		// with several properties produces several rows. An XPath error is swallowed by the empty
		// catch, and nothing is stored for the component.
		try {

			NodeList mergeColumnsList = null;
			NodeList mergeLineageList = null;
			String id = "", lineageId = "", mergelineageColXPath = "", inputId = "";
			ArrayList<HashMap<String, String>> outputUnionColumnData = new ArrayList<HashMap<String, String>>();

			String mergeOutputColXPath = ssisExePath
					+ "/ObjectData/pipeline/components/component[@contactInfo= '"
					+ contactInfo + "' and @name = '" + comName
					+ "']/outputs/output/outputColumns/outputColumn/properties/*";
			mergeColumnsList = (NodeList) xPath.compile(mergeOutputColXPath)
					.evaluate(xmlDocument, XPathConstants.NODESET);
			for (int i = 0; i < mergeColumnsList.getLength(); i++) {

				HashMap<String, String> hmp = new HashMap<String, String>();

				id = mergeColumnsList.item(i).getParentNode().getParentNode()
						.getAttributes().getNamedItem("id").getNodeValue();

				// The property text is taken as an input column id, and the matching inputColumn
				// supplies the lineageId.
				inputId = mergeColumnsList.item(i).getTextContent();
				mergelineageColXPath = ssisExePath
						+ "/ObjectData/pipeline/components/component[@contactInfo= '"
						+ contactInfo
						+ "' and @name = '"
						+ comName
						+ "']/inputs/input/inputColumns/inputColumn[@id = '"
						+ inputId + "' ]";

				mergeLineageList = (NodeList) xPath.compile(
						mergelineageColXPath).evaluate(xmlDocument,
						XPathConstants.NODESET);

				hmp.put("id", id);
				hmp.put("compName", comName);

				hmp
						.put(
								"colName",
								mergeColumnsList.item(i).getParentNode()
										.getParentNode().getAttributes()
										.getNamedItem("name").getNodeValue());

				hmp.put("precision", mergeColumnsList.item(i).getParentNode()
						.getParentNode().getAttributes().getNamedItem(
								"precision").getNodeValue());

				hmp.put("scale", mergeColumnsList.item(i).getParentNode()
						.getParentNode().getAttributes().getNamedItem("scale")
						.getNodeValue());

				hmp.put("length", mergeColumnsList.item(i).getParentNode()
						.getParentNode().getAttributes().getNamedItem("length")
						.getNodeValue());

				hmp.put("dataType", mergeColumnsList.item(i).getParentNode()
						.getParentNode().getAttributes().getNamedItem(
								"dataType").getNodeValue());

				// lineageId is declared outside the loop. When no input column matches, the row
				// reuses the previous property's value, or "" for the first one.
				if (mergeLineageList.getLength() > 0) {
					lineageId = mergeLineageList.item(0).getAttributes()
							.getNamedItem("lineageId").getNodeValue();
				}

				hmp.put("lineageId", lineageId);

				outputUnionColumnData.add(hmp);

			}
			mergeColDataMap.put(comName, outputUnionColumnData);
		}

		catch (XPathExpressionException e) {
			
		}
	}

	/*
	 * @Description This method is used for Get Sort information for a mapping
	 * from the SSIS file
	 * 
	 * @param xPath - Pass XPath object created from XML file
	 * 
	 * @param xmlDocument - Pass XML document created from XML file here
	 * 
	 * @return void
	 */
	public void getSortDetails(XPath xPath, Document xmlDocument,
			String contactInfo, String comName) {
		// Walks the output-column properties the same way as getMergeDetails, one row per
		// property. An XPath error is swallowed and nothing is stored for the component.
		try {

			NodeList sortColumnsList = null;

			String id = "", lineageId = "", inputId = "";
			ArrayList<HashMap<String, String>> outputSortColumnData = new ArrayList<HashMap<String, String>>();

			String mergeOutputColXPath = ssisExePath
					+ "/ObjectData/pipeline/components/component[@contactInfo= '"
					+ contactInfo + "' and @name = '" + comName
					+ "']/outputs/output/outputColumns/outputColumn/properties/*";
			sortColumnsList = (NodeList) xPath.compile(mergeOutputColXPath)
					.evaluate(xmlDocument, XPathConstants.NODESET);
			for (int i = 0; i < sortColumnsList.getLength(); i++) {

				HashMap<String, String> hmp = new HashMap<String, String>();

				id = sortColumnsList.item(i).getParentNode().getParentNode()
						.getAttributes().getNamedItem("id").getNodeValue();

				inputId = sortColumnsList.item(i).getTextContent();
				hmp.put("id", id);
				hmp.put("compName", comName);

				hmp
						.put(
								"colName",
								sortColumnsList.item(i).getParentNode()
										.getParentNode().getAttributes()
										.getNamedItem("name").getNodeValue());

				hmp.put("precision", sortColumnsList.item(i).getParentNode()
						.getParentNode().getAttributes().getNamedItem(
								"precision").getNodeValue());

				hmp.put("scale", sortColumnsList.item(i).getParentNode()
						.getParentNode().getAttributes().getNamedItem("scale")
						.getNodeValue());

				hmp.put("length", sortColumnsList.item(i).getParentNode()
						.getParentNode().getAttributes().getNamedItem("length")
						.getNodeValue());

				hmp.put("dataType", sortColumnsList.item(i).getParentNode()
						.getParentNode().getAttributes().getNamedItem(
								"dataType").getNodeValue());

				

				// The property text itself is used as the lineage id, with no lookup of an input
				// column. A property with text "57" gives Lineageid 57.
				lineageId = inputId;

				hmp.put("lineageId", lineageId);

				outputSortColumnData.add(hmp);

			}
			sortColDataMap.put(comName, outputSortColumnData);
		}

		catch (XPathExpressionException e) {
			
		}
	}

	/**
	 * Returns the ObjectName property directly under the executable that ssisExePath selects, or
	 * "" when there is none. The local mapName hides the static field.
	 */
	public static String getMapName(XPath xPath, Document xmlDocument,
			int exeCount) throws Exception {
		String mapName = "";
		String componentXpath = ssisExePath + "/Property[@Name='ObjectName']";
		NodeList nodeList = (NodeList) xPath.compile(componentXpath).evaluate(
				xmlDocument, XPathConstants.NODESET);

		if (nodeList.getLength() > 0) {
			mapName = nodeList.item(0).getTextContent();
		}
		return mapName;
	}
	

	/**
	 * Returns each "#" followed by digits in order of appearance, with the hash kept. "#7*#7"
	 * gives two entries. An expression with no match gives an empty list.
	 */
	private static List<String> getDerivedLineageId(String derivedExp) {

	
		Pattern p = Pattern.compile("#[0-9]+");
		Matcher m = p.matcher(derivedExp);
		List<String> lineageIdList = new ArrayList<String>();

		while (m.find()) {
			lineageIdList.add(derivedExp.substring(m.start(), m.end()));
		}
		return lineageIdList;
	}

	/**
	 * The sections are written in a fixed order, targets first and Sort last. Within a section the
	 * order follows HashMap iteration and is not defined. The mapName argument is used only for
	 * the file name, while the Mapname elements take the static field.
	 */
	public void buildXmlString(XPath xPath, Document xmlDocument, String mapName)
			throws Exception {

		rowWiseXmlString = new StringBuilder("");
		rowWiseXmlString.append("\n<Executable>");
		rowWiseXmlString.append("\n  <Rows>");

		
			buildRowXml(tgtTableDataMap, "Target");
			buildRowXml(srcTableDataMap, "Source");
			buildRowXml(derivedColDataMap, "Derived Column");
			buildRowXml(lookUpColDataMap, "Lookup");
			buildRowXml(unionAllColDataMap, "UnionAll");
			buildRowXml(mergeColDataMap, "Merge");
			buildRowXml(sortColDataMap, "Sort");
		

		rowWiseXmlString.append("\n  </Rows>");
		rowWiseXmlString.append("\n</Executable>");
		toXml(rowWiseXmlString.toString(), mapName);
	}

	/**
	 * Writes one Row per column map. A missing optional key becomes "", and the map key, with
	 * brackets, dollar signs and quotes removed, becomes TableName. For every type except source
	 * and target, that key is the component name or "LookupColumn".
	 */
	private void buildRowXml(HashMap<String, ArrayList<HashMap<String, String>>> componentDataMap, String compType) {

		String tableName = "", businessRule = "", srcExtractSql = "", sqlCommandVariable = "", sqlCommandVariableQuery = "", lookupOn = "",  lookupReferenceColumn = "", lookupCondition = "", lineageId = "";
		HashMap<String, String> colMap;

		for (Map.Entry<String, ArrayList<HashMap<String, String>>> entry : componentDataMap
				.entrySet()) {
			tableName = "";

			if (entry.getKey() != null) {
				tableName = entry.getKey();
				tableName = replaceSpecialCharecters(tableName);
			}

			ArrayList<HashMap<String, String>> list = entry.getValue();

			for (int j = 0; j < list.size(); j++) {
				colMap = list.get(j);

				businessRule = colMap.get("businessRule") == null ? ""
						: colMap.get("businessRule");
				srcExtractSql = colMap.get("sourceExtractSql") == null ? ""
						: colMap.get("sourceExtractSql");
				sqlCommandVariable = colMap.get("sqlCommandVariable") == null ? ""
						: colMap.get("sqlCommandVariable");
				sqlCommandVariableQuery = colMap
						.get("sqlCommandVariableQuery") == null ? ""
						: colMap.get("sqlCommandVariableQuery");
				lookupOn = colMap.get("lookupOn") == null ? ""
						: colMap.get("lookupOn");
				lookupReferenceColumn = colMap.get("lookupReferenceColumn") == null ? ""
						: colMap.get("lookupReferenceColumn");

				lookupCondition = colMap.get("lookupCondition") == null ? ""
						: colMap.get("lookupCondition");
				lineageId=colMap.get("lineageId") == null ? ""
						: colMap.get("lineageId");

				rowWiseXmlString.append("\n     <Row>");
				rowWiseXmlString
						.append("\n         <PackageType>ObjectName</PackageType>");
				rowWiseXmlString
						.append("\n         <PackageName>Data Flow Task</PackageName>");
				// Component names, column names and expressions are escaped; other values outside
				// the CDATA fields are inserted as they are.
				rowWiseXmlString.append("\n         <ComponentName>"
						+ ApplicationUtil.toValidXML(colMap.get("compName")) + "</ComponentName>");
				rowWiseXmlString.append("\n         <LinkType>Output</LinkType>");
				rowWiseXmlString.append("\n         <Mapname>" + mapName
						+ "</Mapname>");
				rowWiseXmlString.append("\n         <TableName>" + tableName
						+ "</TableName>");
				// Columnid and MappedColumnId both receive the column's own id.
				rowWiseXmlString.append("\n         <Columnid>"
						+ colMap.get("id") + "</Columnid>");
				rowWiseXmlString.append("\n         <Columnname>"
						+ ApplicationUtil.toValidXML(colMap.get("colName")) + "</Columnname>");
				// DataType is converted through the table. Length, Scale and Precision keep the
				// column's own value unless it is empty or "0".
				rowWiseXmlString.append("\n         <DataType>"
						+ getDataType(colMap.get("dataType")) + "</DataType>");
				rowWiseXmlString.append("\n         <Length>"
						+ getDataLength(colMap) + "</Length>");
				rowWiseXmlString.append("\n         <Scale>"
						+ getScale(colMap) + "</Scale>");
				rowWiseXmlString.append("\n         <Precision>"
						+ getPrecision(colMap) + "</Precision>");
				rowWiseXmlString.append("\n         <MappedColumnId>"
						+ colMap.get("id") + "</MappedColumnId>");
				rowWiseXmlString.append("\n         <Businessrule>"
						+ ApplicationUtil.toValidXML(businessRule) + "</Businessrule>");
				rowWiseXmlString.append("\n         <LookupOn>" + lookupOn
						+ "</LookupOn>");
				rowWiseXmlString.append("\n         <LookupCondition>"
						+ lookupCondition + "</LookupCondition>");
				rowWiseXmlString.append("\n         <LookupReferenceColumn>"
						+ lookupReferenceColumn + "</LookupReferenceColumn>");
				// These two SQL values are wrapped in CDATA sections, so their text is not parsed
				// as markup when toXml reparses the string.
				rowWiseXmlString.append("\n         <SourceExtractSQL><![CDATA["
						+ srcExtractSql + "]]></SourceExtractSQL>");
				rowWiseXmlString.append("\n         <SqlCommandVariable>"
						+ sqlCommandVariable + "</SqlCommandVariable>");
				rowWiseXmlString
						.append("\n         <SqlCommandVariableQuery><![CDATA["
								+ sqlCommandVariableQuery
								+ "]]></SqlCommandVariableQuery>");
				rowWiseXmlString.append("\n         <Lineageid>"
						+ lineageId + "</Lineageid>");
				
				rowWiseXmlString.append("\n         <Type>"
						+ compType + "</Type>");

				rowWiseXmlString.append("\n     </Row>");

			}

		}
	}

	/**
	 * Removes square brackets, dollar signs and double quotes. "[dbo].[Orders$]" becomes
	 * "dbo.Orders".
	 */
	public String replaceSpecialCharecters(String tableName) {
		tableName = tableName.replaceAll("\\[", "").replaceAll("\\]", "")
				.replaceAll("\\$", "").replaceAll("\"", "");
		return tableName;
	}

	/**
	 * Parsing the built string back into a DOM means that text which breaks the markup makes parse
	 * fail. In that case no file is written, and the exception is only logged. Errors are never
	 * reported to the caller.
	 */
	public void toXml(String xmlString, String mapName) {

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		FileOutputStream fout = null;

		try {
			
			// The same parser settings as in generateXMlFiles, applied to the generated string.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			
			DocumentBuilder builder = factory.newDocumentBuilder();

			// Parse the main XML
			Document document = builder.parse(new InputSource(new StringReader(
					xmlString)));
			// Normalizes the parsed document in place before it is handed to the transformer.
			document.normalizeDocument();

			TransformerFactory tranFactory = TransformerFactory.newInstance();
			Transformer transformer = tranFactory.newTransformer();

			Source src = new DOMSource(document);
			// The output file is the output directory joined with mapName and ".xml".
			File outFile = new File(dir.getAbsolutePath()  + ApplicationUtil.AMM_FILE_SEPERATOR + mapName
					+ ".xml");
			String basePath = dir.getCanonicalPath();
			// A trailing separator is added so that a sibling path sharing the prefix, such as
			// ".../out2" against ".../out", fails the startsWith test.
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			// Rejects a mapName whose canonical path falls outside dir, such as "../x". The
			// IOException reaches the catch below and is only logged.
			if (!outFile.getCanonicalPath().startsWith(basePath)) {
				throw new IOException("Invalid map name: " + mapName);
			}
			fout = new FileOutputStream(outFile);
			Result dest = new StreamResult(fout);
			// Sets the "indent" output property to "yes", so the written file is indented.
			transformer.setOutputProperty("indent", "yes");

			transformer.transform(src, dest);

		} catch (Exception e) {
			LOGGER.debug("Exception Occured ",e);
		}
		finally{
			try{
				fout.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Looks up the row for the raw datatype and returns its NAME. A row without NAME is retried
	 * once with the DEFAULT row, and if DEFAULT has no NAME either, the result is "varchar". A
	 * datatype with no row, including null, gives "varchar" directly without trying DEFAULT.
	 */
	protected static String getDataType(String dataType) {
		String ret = "", key = DATATYPE_CONVERSION_MAP_SSIS_INFA_NAME;
		HashMap<String, HashMap<String, String>> hm = getConversionMap();
		HashMap<String, String> hmDTAll = null;
		if (hm != null) {
			hmDTAll = hm.get(dataType);
			if (hmDTAll != null) {
				ret = hmDTAll.get(key);
				ret = (ret != null) ? ret : !(dataType
						.equals(DATATYPE_CONVERSION_MAP_KEY_DEFAULT)) ? getDataType(DATATYPE_CONVERSION_MAP_KEY_DEFAULT)
						: DATATYPE_CONVERSION_MAP_SSIS_INFA_DEFAULT_DATATYPE;
			} else {
				ret = DATATYPE_CONVERSION_MAP_SSIS_INFA_DEFAULT_DATATYPE;
			}

		} else {
			ret = DATATYPE_CONVERSION_MAP_SSIS_INFA_DEFAULT_DATATYPE;
		}
		return ret;
	}

	/**
	 * Keeps the column's scale unless it is "" or "0", and then takes SCALE from the row for the
	 * raw datatype, which is null if the row lacks it. Without a loaded table the result is ""
	 * whatever the column says. colMap must contain "scale", since a null would throw at
	 * equalsIgnoreCase. For example, scale "0" with a row SCALE of "2" gives "2".
	 */
	protected static String getScale(HashMap<String, String> colMap) {
		String ret = "";
		String key = DATATYPE_CONVERSION_MAP_SSIS_INFA_SCALE;

		HashMap<String, HashMap<String, String>> hm = getConversionMap();
		HashMap<String, String> hmDTAll = null;
		if (hm != null) {
			getDataType(colMap.get("dataType"));

			ret = colMap.get("scale");
			if (ret.equalsIgnoreCase("") || ret.equalsIgnoreCase("0")) {
				hmDTAll = hm.get(colMap.get("dataType"));
				if (hmDTAll != null) {
					ret = hmDTAll.get(key);
				}
			}

		}
		return ret;
	}

	/**
	 * Same rule as getScale for the "precision" entry and the PRECISION field: the column value is
	 * kept unless it is empty or "0", and the result is "" when no table is loaded.
	 */
	protected static String getPrecision(HashMap<String, String> colMap) {

		String ret = "";
		String key = DATATYPE_CONVERSION_MAP_SSIS_INFA_PRECISION;

		HashMap<String, HashMap<String, String>> hm = getConversionMap();
		HashMap<String, String> hmDTAll = null;
		if (hm != null) {
			getDataType(colMap.get("dataType"));

			ret = colMap.get("precision");
			if (ret.equalsIgnoreCase("") || ret.equalsIgnoreCase("0")) {
				hmDTAll = hm.get(colMap.get("dataType"));
				if (hmDTAll != null) {
					ret = hmDTAll.get(key);
				}
			}

		}

		return ret;
	}

	/**
	 * Same rule as getScale for "length" and LENGTH, except that a datatype with no row gives
	 * "10". For example, length "0" with an unknown datatype gives "10", while length "50" is kept
	 * as it is.
	 */
	protected static String getDataLength(HashMap<String, String> colMap) {

		String ret = "";
		String key = DATATYPE_CONVERSION_MAP_SSIS_INFA_LENGTH;

		HashMap<String, HashMap<String, String>> hm = getConversionMap();
		HashMap<String, String> hmDTAll = null;
		if (hm != null) {
			getDataType(colMap.get("dataType"));

			ret = colMap.get("length");
			
			if (ret.equalsIgnoreCase("") || ret.equalsIgnoreCase("0")) {
				hmDTAll = hm.get(colMap.get("dataType"));
				if (hmDTAll != null) {
					ret = hmDTAll.get(key);
				} else {
					ret = "10";
				}
			}

		}

		return ret;
	}

	/**
	 * Returns null when loadDataTypeConversionMap could not store a table, and every getter checks
	 * for that.
	 */
	private static HashMap<String, HashMap<String, String>> getConversionMap() {
		String key = DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_SSIS + "2"
				+ DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_INFA;
		return _hmDataTypeConversionMap.get(key);
	}

}
