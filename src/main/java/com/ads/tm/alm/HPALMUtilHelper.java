/*
 * Supplies the shared pieces the ALM utilities need to talk to the REST interface: the project
 * base URL from the shared static configuration, maps from server field names to local column
 * names, the allowed test subtypes, and helpers that build entity XML and pull error text out of
 * responses. Insert code builds a request body with the XML helpers and, on failure, reads the
 * error stream with the stream and error-message helpers.
 */
package com.ads.tm.alm;

import com.quarazo.util.TextUtil;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class HPALMUtilHelper {

	private static final Logger logger = LogManager.getLogger(HPALMUtilHelper.class.getName());

	public String getStringFromInputStream(InputStream inputStream) {
		String sb = null;
		// The strings are joined with no separator, so line breaks are dropped; for example lines
		// "a" and "b" become "ab".
		List<String> dataLines = TextUtil.getDataFromFile(inputStream);
		sb = dataLines.stream().collect(Collectors.joining());
		return sb;
	}

	/**
	 * For domain D and project P this gives base/rest/domains/D/projects/P; it reads the static
	 * configuration, which must be loaded first.
	 */
	public String getRestUrl() {
		return HPALMUtil._config.getUrl() + "/rest/domains/" + HPALMUtil._config.getDomain() + "/projects/" + HPALMUtil._config.getProject();
	}

	public Map getMasterTestCaseDetails() {
		Map<String, String> masterTestCases = new HashMap<String, String>();
		masterTestCases.put("name", "NAME");
		masterTestCases.put("id", "TESTCASEID");
		masterTestCases.put("subtype-id", "TESTTYPE");
		masterTestCases.put("exec-status", "TESTEXECUTIONSTATUS");
		masterTestCases.put("status", "TESTSTATUS");
		masterTestCases.put("description", "DESCRIPTION");
		masterTestCases.put("dev-comments", "COMMENTS");
		masterTestCases.put("parent-id", "PARENTID");
		masterTestCases.put("template", "TEMPLATE");
		masterTestCases.put("has-criteria", "HASCRITERIA");
		masterTestCases.put("last-modified", "LASTMODIFIED");
		masterTestCases.put("owner", "OWNER");
		masterTestCases.put("steps", "STEPS");
		// user-defined fields user-01 .. user-99
		for (int i = 1; i < 100; i++) {
			// Server names are zero-padded below 10 but the local names are not: i=7 maps
			// "user-07" to ...userdefined7, and i=42 maps "user-42" to ...userdefined42.
			if (i < 10) {
				masterTestCases.put("user-0" + i,
						"com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined" + i);
			} else {
				masterTestCases.put("user-" + i,
						"com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined" + i);
			}
		}

		return masterTestCases;
	}

	public Map getMasterFoldersDetails() {
		Map<String, String> masterFolders = new HashMap<String, String>();
		masterFolders.put("name", "NAME");
		masterFolders.put("id", "FOLDERID");
		masterFolders.put("description", "DESCRIPTION");
		masterFolders.put("parent-id", "PARENTID");
		masterFolders.put("item-version", "ITEMVERSION");
		masterFolders.put("last-modified", "LASTMODIFIED");
		masterFolders.put("hierarchical-path", "HIERARCHICALPATH");
		masterFolders.put("ver-stamp", "VERSTAMP");
		return masterFolders;
	}
	
	public Map getMasterTestCaseStepsDetails() {
		Map<String, String> masterTestCaseFolders = new HashMap<String, String>();
		masterTestCaseFolders.put("name", "NAME");
		masterTestCaseFolders.put("id", "STEPID");
		masterTestCaseFolders.put("description", "DESCRIPTION");
		masterTestCaseFolders.put("parent-id", "PARENTID");
		masterTestCaseFolders.put("expected", "EXPECTED");
		masterTestCaseFolders.put("ver-stamp", "VERSTAMP");
		masterTestCaseFolders.put("attachment", "ATTACHMENT");
		masterTestCaseFolders.put("step-order", "STEPORDER");
		return masterTestCaseFolders;
	}

	/**
	 * Matched with List.contains, so a subtype must equal one of these exactly, including case, or
	 * inserts fall back to "MANUAL".
	 */
	public List<String> getMasterTestCaseType() {
		List<String> masterTestCaseTypes = new ArrayList<>();
		masterTestCaseTypes.add("ALT-SCENARIO");
		masterTestCaseTypes.add("BUSINESS-PROCESS");
		masterTestCaseTypes.add("LR-SCENARIO");
		masterTestCaseTypes.add("FLOW");
		masterTestCaseTypes.add("MANUAL");
		masterTestCaseTypes.add("QAINSPECT-TEST");
		masterTestCaseTypes.add("SYSTEM-TEST");
		masterTestCaseTypes.add("VAPI-XP-TEST");
		return masterTestCaseTypes;
	}

	/**
	 * With type "test" and one field name=T1, this yields <Entity Type="test"> <Fields> <Field
	 * Name="name"> <Value>T1</Value></Field>   </Fields> </Entity>.
	 */
	public String getXMLString(String type, Map<String, String> insertFields) {
		return "<Entity Type=\"" + type + "\"> <Fields> " + generateFieldXML(insertFields)
				+ "   </Fields> </Entity>";
	}

	public String generateFieldXML(Map<String, String> fieldsMap) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : fieldsMap.entrySet()) {
			// Keys and values are inserted as given with no XML escaping, so callers must escape
			// them; entries appear in the map's iteration order.
			sb = sb.append("<Field Name=\"" + entry.getKey() + "\"> <Value>" + entry.getValue() + "</Value></Field>");
		}
		return sb.toString();
	}
	
	public String getErrorMessageFromXML(final String errorXml) throws Exception {

		final DocumentBuilderFactory docBuildFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = null;
		String errorMessage = "";
		String FEATURE = null;
		// Before parsing, the factory rejects DOCTYPE declarations and turns off external
		// entities, external DTD loading, XInclude and entity expansion.
		try {
			FEATURE = "http://apache.org/xml/features/disallow-doctype-decl";
			docBuildFactory.setFeature(FEATURE, true);
			FEATURE = "http://xml.org/sax/features/external-general-entities";
			docBuildFactory.setFeature(FEATURE, false);
			FEATURE = "http://xml.org/sax/features/external-parameter-entities";
			docBuildFactory.setFeature(FEATURE, false);
			FEATURE = "http://apache.org/xml/features/nonvalidating/load-external-dtd";
			docBuildFactory.setFeature(FEATURE, false);
			docBuildFactory.setXIncludeAware(false);
			docBuildFactory.setExpandEntityReferences(false);
			docBuildFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "false");
			docBuildFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "false");
			docBuildFactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);

			docBuilder = docBuildFactory.newDocumentBuilder();
			final InputSource inputSource = new InputSource();
			inputSource.setCharacterStream(new StringReader(errorXml));
			final Document document = docBuilder.parse(inputSource);
			// Only the first Title element is read; if there is none, item(0) is null and the
			// resulting exception falls through to the fallback below.
			errorMessage = document.getElementsByTagName("Title").item(0).getTextContent();
		} catch (Exception e) {
			logger.error("Exception occured in getErrorMessageFromXML method: " + e.getMessage() + "errorXml" + errorXml, e);
			// the error body may be JSON instead of XML
			if(errorXml != null && errorXml.indexOf("{") == 0){
				JSONObject jsonErrorString = new JSONObject(errorXml);
				errorMessage = (String) jsonErrorString.get("Title");
			}else {
				// Any other body is returned whole as the message; a null input fails parsing and
				// ends here, so the result is null.
				errorMessage = errorXml;
			}
		}
		return errorMessage;
	}
}
