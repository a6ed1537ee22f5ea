/*
 * Reads a row-wise XML description of a data flow, in which each Row element has a Type such as
 * Target, Source, Derived Column, Lookup or UnionAll, and turns it into flat mapping rows of
 * string key/value pairs. getSSISMappingDetailsList parses the file and fills several lookup
 * structures from XPath queries. It then starts at each Target row and follows Lineageid
 * references through the recursive getNextStageDetails, merging source columns, business rules and
 * lookup fields into one map per target. Derived Column, Lookup and Source rows are removed from
 * their maps as walks visit them, so whatever remains is emitted afterwards as extra rows. A final
 * pass drops rows that match on sixteen target, source, lookup and rule fields.
 */
package com.brivonix.mappingmanager.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ReadRowWiseXML {
	/**
	 * One map per parsed document, keyed by Columnid and holding every child node of every Row as
	 * name to text; getNextStageDetails resolves a lineage id by looking it up in each of these
	 * maps in turn.
	 */
	private ArrayList<HashMap<String, HashMap<String, String>>> allRowsList = new ArrayList<HashMap<String, HashMap<String, String>>>();
	/**
	 * Target rows in document order; each one seeds exactly one output row.
	 */
	private ArrayList<HashMap<String, String>> allTargetsList = new ArrayList<HashMap<String, String>>();
	/**
	 * Source rows keyed by Columnid with #-suffixed keys; walks remove each source they reach, so
	 * fillOrphanSources emits only sources that no walk touched.
	 */
	private Map<String, HashMap<String, String>> allSourcesMap = new HashMap<String, HashMap<String, String>>();
	/**
	 * A ConcurrentHashMap because fillOrphanDerivedColumnsDetails iterates it while the walk it
	 * starts removes entries, which this map's iterator tolerates without throwing;
	 * allLookUpColumnsMap is used the same way.
	 */
	private Map<String, ConcurrentHashMap<String, String>> allDerviedColumnsMap = new ConcurrentHashMap<String, ConcurrentHashMap<String, String>>();
	private Map<String, HashMap<String, String>> allLookUpColumnsMap = new ConcurrentHashMap<String, HashMap<String, String>>();
	/**
	 * The output list, returned to the caller as the same object rather than a copy.
	 */
	private ArrayList<HashMap<String, String>> mappingManagerDataList = new ArrayList<>();
	/**
	 * Set on each Source visit from previousStageType and used at once to rewrite '#' in the
	 * business rule.
	 */
	private String businessRuleSymbol = "";
	/**
	 * Type of the last Derived Column or Lookup met during the current walk; shared across
	 * recursive calls and reset for each target in fillAllMappingDetails.
	 */
	private String previousStageType = "";
	private static final Logger LOGGER = LogManager.getLogger(ReadRowWiseXML.class);

	public ArrayList<HashMap<String, String>> getSSISMappingDetailsList(File fileName) throws Exception {

		try (FileInputStream file = new FileInputStream(fileName);) {
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			// With these features set, any DOCTYPE makes parse throw, and external entities are
			// not resolved.
			builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document xmlDocument = builder.parse(file);
			XPath xPath = XPathFactory.newInstance().newXPath();

			// Block of code to synchronize as we are working with instance variable's
			synchronized (this) {
				// fillAllMappingDetails and the orphan fills read the row, target, source, derived
				// and lookup structures that the four calls before them fill, so this order must
				// stay; holding the lock also keeps a second call on the same object from
				// interleaving with these updates.
				getFullDetails(xPath, xmlDocument);// Has complete details
				getTargetDetails(xPath, xmlDocument);
				getAllSourceDetails(xPath, xmlDocument);
				getAllDerivedDetails(xPath, xmlDocument);
				getAllLookUpDetails(xPath, xmlDocument);
				fillAllMappingDetails(xPath, xmlDocument);

				// Add the derived columns, lookups and sources not reached from any target
				fillOrphanDerivedColumnsDetails();
				// Runs after the derived orphans, so lookups that those walks already passed
				// through have been removed and are not walked again here.
				fillOrphanLookUpColumnsDetails();
				// Last, because every walk before it removes the sources it reaches; what is left
				// here was reached by none.
				fillOrphanSources();

				removeDuplicateRows();
			}
		} catch (Exception e) {
			// Any parse or walk error is logged and passed on to the caller.
			LOGGER.error("Exception Occured ", e);
			throw e;
		}
		// Nothing is cleared between calls, so a second call on the same instance adds its rows to
		// this same list and its entries to the lookup maps.
		return mappingManagerDataList;
	}

	/**
	 * Walks each Derived Column row that no target walk reached, starting from its own Columnid so
	 * that the matching row is the first stage; copying into a HashMap matches the type
	 * getNextStageDetails takes and leaves the stored map unchanged.
	 */
	public void fillOrphanDerivedColumnsDetails() throws Exception, ClassNotFoundException {
		for (Map.Entry<String, ConcurrentHashMap<String, String>> entry : allDerviedColumnsMap.entrySet()) {
			HashMap<String, String> mmMap = new HashMap<String, String>();
			ConcurrentHashMap<String, String> map = entry.getValue();
			mmMap.putAll(map);
			mappingManagerDataList.add(getNextStageDetails(entry.getKey(), mmMap));
		}
	}

	/**
	 * Same as the derived pass but for Lookup rows still left; the starting map carries the stored
	 * lookup fields, which the Lookup branch overwrites, cutting LookupOn to its first
	 * comma-separated part.
	 */
	public void fillOrphanLookUpColumnsDetails() throws Exception, ClassNotFoundException {
		for (Map.Entry<String, HashMap<String, String>> entry : allLookUpColumnsMap.entrySet()) {
			HashMap<String, String> mmMap = new HashMap<String, String>();
			HashMap<String, String> map = entry.getValue();
			mmMap.putAll(map);
			mappingManagerDataList.add(getNextStageDetails(entry.getKey(), mmMap));
		}
	}

	/*
	 * This method will get all derived column details of XML
	 */
	public void getAllDerivedDetails(XPath xPath, Document xmlDocument) throws Exception {
		NodeList nodeList;
		// The // prefix matches Executable at any depth; each matching Row yields one entry keyed
		// by its Columnid.
		String expressionForTgtLinks = "//Executable/Rows/Row[Type='Derived Column']";
		nodeList = (NodeList) xPath.compile(expressionForTgtLinks).evaluate(xmlDocument, XPathConstants.NODESET);
		for (int i = 0; i < nodeList.getLength(); i++) {
			NodeList childNodes = nodeList.item(i).getChildNodes();
			String columnId = "";
			ConcurrentHashMap<String, String> derivedMap = new ConcurrentHashMap<String, String>();
			for (int j = 0; j < childNodes.getLength(); j++) {
				String nodeName = childNodes.item(j).getNodeName();
				// Whitespace between elements comes back as #text nodes and is skipped.
				if (!"#text".equalsIgnoreCase(nodeName)) {
					// This Extract the column id for each derived transformation
					if ("Columnid".equalsIgnoreCase(nodeName)) {
						columnId = childNodes.item(j).getTextContent();
					}
					// Only these four children are kept, so orphan rows built from this map start
					// with just the rule, lineage, type and id.
					if ("Businessrule".equalsIgnoreCase(nodeName) || "Lineageid".equalsIgnoreCase(nodeName)
							|| "Type".equalsIgnoreCase(nodeName) || "Columnid".equalsIgnoreCase(nodeName)) {
						derivedMap.put(nodeName, childNodes.item(j).getTextContent());
					}
				}
			}
			// A row without Columnid is stored under the empty string, and a later row with the
			// same id replaces an earlier one.
			allDerviedColumnsMap.put(columnId, derivedMap);
		}
	}

	/*
	 * This method will get all look up details of XML
	 */
	public void getAllLookUpDetails(XPath xPath, Document xmlDocument) throws Exception {
		NodeList nodeList;
		String expressionForTgtLinks = "//Executable/Rows/Row[Type='Lookup']";
		nodeList = (NodeList) xPath.compile(expressionForTgtLinks).evaluate(xmlDocument, XPathConstants.NODESET);
		for (int i = 0; i < nodeList.getLength(); i++) {
			NodeList childNodes = nodeList.item(i).getChildNodes();
			String columnId = "";
			HashMap<String, String> lookUpMap = new HashMap<String, String>();
			for (int j = 0; j < childNodes.getLength(); j++) {
				String nodeName = childNodes.item(j).getNodeName();
				if (!"#text".equalsIgnoreCase(nodeName)) {
					// This Extract the column id for each lookup transformation
					if ("Columnid".equalsIgnoreCase(nodeName)) {
						columnId = childNodes.item(j).getTextContent();
					}
					// Only the three lookup fields plus lineage, type and id are kept; other
					// children of the row are dropped.
					if ("LookupOn".equalsIgnoreCase(nodeName) || "LookupCondition".equalsIgnoreCase(nodeName)
							|| "LookupReferenceColumn".equalsIgnoreCase(nodeName)
							|| "Lineageid".equalsIgnoreCase(nodeName) || "Type".equalsIgnoreCase(nodeName)
							|| "Columnid".equalsIgnoreCase(nodeName)) {
						lookUpMap.put(nodeName, childNodes.item(j).getTextContent());
					}
				}
			}
			allLookUpColumnsMap.put(columnId, lookUpMap);
		}
	}

	/*
	 * This method adds all remaining source details to the mapping rows
	 */
	public void fillOrphanSources() {

		// Each remaining source map goes out as its own row, holding only #-suffixed source keys
		// and the two placeholder system names, with no target fields.
		for (Map.Entry<String, HashMap<String, String>> entry : allSourcesMap.entrySet()) {
			mappingManagerDataList.add(entry.getValue());
		}
	}

	/*
	 * This method will get complete details of XML
	 */
	public void getFullDetails(XPath xPath, Document xmlDocument) throws Exception {
		NodeList nodeList;
		// Unlike the typed queries, which use // and find Executable at any depth, this path
		// matches only Row elements under a root Executable element.
		String expressionForTgtLinks = "/Executable/Rows/Row";
		nodeList = (NodeList) xPath.compile(expressionForTgtLinks).evaluate(xmlDocument, XPathConstants.NODESET);
		HashMap<String, String> hm = null;
		HashMap<String, HashMap<String, String>> lenageMap = new HashMap<String, HashMap<String, String>>();
		for (int i = 0; i < nodeList.getLength(); i++) {
			NodeList childNodeList = nodeList.item(i).getChildNodes();
			hm = new HashMap<String, String>();
			for (int j = 0; j < childNodeList.getLength(); j++) {
				// There is no #text filter here, so whitespace nodes are stored under the key
				// #text; later code reads only named keys such as Type and Lineageid.
				hm.put(childNodeList.item(j).getNodeName(), childNodeList.item(j).getTextContent());

			}
			// Rows are keyed by Columnid, which is what a Lineageid refers to; a row without one
			// goes under the null key, and later rows with the same id replace earlier ones.
			lenageMap.put(hm.get("Columnid"), hm);
		}
		// One map is added per call, so getNextStageDetails searches the maps of every document
		// this instance has parsed.
		allRowsList.add(lenageMap);

	}

	/*
	 * This method will get all target details of XML
	 */
	public void getTargetDetails(XPath xPath, Document xmlDocument) throws Exception {
		NodeList nodeList;
		String expressionForTgtLinks = "//Executable/Rows/Row[Type='Target']";
		nodeList = (NodeList) xPath.compile(expressionForTgtLinks).evaluate(xmlDocument, XPathConstants.NODESET);
		HashMap<String, String> tgtMap = null;
		for (int i = 0; i < nodeList.getLength(); i++) {
			NodeList childNodes = nodeList.item(i).getChildNodes();
			tgtMap = new HashMap<String, String>();
			for (int j = 0; j < childNodes.getLength(); j++) {
				String nodeName = childNodes.item(j).getNodeName();
				if (!"#text".equalsIgnoreCase(nodeName)) {
					// Every element child is kept under its own unsuffixed name;
					// removeDuplicateRows compares these plain keys as the target side.
					tgtMap.put(nodeName, childNodes.item(j).getTextContent());
				}
			}
			// adding dummy system names for SSIS
			tgtMap.put("TargetSystemName", "TargetSystem");
			tgtMap.put("TargetEnvironmentName", "TargetEnvironment");
			allTargetsList.add(tgtMap);
		}
	}

	/*
	 * This method will get all source details of XML
	 */
	public void getAllSourceDetails(XPath xPath, Document xmlDocument) throws Exception {
		NodeList nodeList;
		String expressionForTgtLinks = "//Executable/Rows/Row[Type='Source']";
		nodeList = (NodeList) xPath.compile(expressionForTgtLinks).evaluate(xmlDocument, XPathConstants.NODESET);
		for (int i = 0; i < nodeList.getLength(); i++) {
			NodeList childNodes = nodeList.item(i).getChildNodes();
			String columnId = "";
			// This Extract the column id for each source
			HashMap<String, String> srcMap = new HashMap<String, String>();
			for (int j = 0; j < childNodes.getLength(); j++) {
				String nodeName = childNodes.item(j).getNodeName();
				if (!"#text".equalsIgnoreCase(nodeName)) {
					if ("Columnid".equalsIgnoreCase(nodeName)) {
						columnId = childNodes.item(j).getTextContent();
					}
					// Source columns are stored with a # suffix to keep them apart from
					// the target columns of the same name
					srcMap.put(nodeName + "#", childNodes.item(j).getTextContent());

				}
			}
			// adding dummy system names for SSIS
			srcMap.put("SourceSystemName", "SourceSystem");
			srcMap.put("SourceEnvironmentName", "SourceEnvironment");
			// Keyed by the source's own Columnid, which is the lineage id that getNextStageDetails
			// passes to allSourcesMap.remove when it reaches this source.
			allSourcesMap.put(columnId, srcMap);
		}
	}

	/*
	 * This method will fill all details taking reference from all already fetched
	 * details
	 */
	public void fillAllMappingDetails(XPath xPath, Document xmlDocument) throws Exception, ClassNotFoundException {
		for (int i = 0; i < allTargetsList.size(); i++) {
			// Each target map is copied so the walk's additions never touch allTargetsList.
			HashMap<String, String> mmMap = new HashMap<String, String>();
			HashMap<String, String> map = allTargetsList.get(i);
			mmMap.putAll(map);
			// Reset so that a Derived Column or Lookup seen for an earlier target does not choose
			// the symbol for this one.
			previousStageType = "";
			String lineageId = map.get("Lineageid");
			// Null, empty and the text null in any case all mean the target has no upstream stage,
			// so it is emitted with its own fields only.
			if (lineageId != null && !"".equalsIgnoreCase(lineageId) && !"null".equalsIgnoreCase(lineageId)) {
				mappingManagerDataList.add(getNextStageDetails(lineageId, mmMap));
			} else {
				mappingManagerDataList.add(mmMap);
			}
		}
	}

	/**
	 * Resolves Lineageid against allRowsList, merges that stage into mmMap in place, then recurses
	 * through that stage's own lineage ids; the walk stops at a Target, at a Source, or at an id
	 * that matches no row. The return values of the recursive calls are ignored because each
	 * returns the same mmMap.
	 */
	public HashMap<String, String> getNextStageDetails(String Lineageid, HashMap<String, String> mmMap) {
		for (int j = 0; j < allRowsList.size(); j++) {
			HashMap<String, String> fullMap = allRowsList.get(j).get(Lineageid);
			// A Target reached mid-walk is not followed, so a walk never continues past another
			// target.
			if (fullMap != null && !fullMap.get("Type").equalsIgnoreCase("Target")) {
				if (fullMap.get("Type").equalsIgnoreCase("Source")) {

					// A later Source on the same walk is appended after a newline: if a first
					// source set Columnname# to CUST_ID, a second makes it CUST_ID, a newline,
					// then ORDER_ID. Table, type, length, precision, scale and system names grow
					// the same way, while the map name and the SQL fields are overwritten and keep
					// the last source's values.
					if (mmMap.get("Columnname#") != null) {
						mmMap.put("Mapname#", fullMap.get("Mapname"));
						mmMap.put("TableName#", mmMap.get("TableName#") + "\n" + fullMap.get("TableName"));
						mmMap.put("Columnname#", mmMap.get("Columnname#") + "\n" + fullMap.get("Columnname"));
						mmMap.put("DataType#", mmMap.get("DataType#") + "\n" + fullMap.get("DataType"));
						mmMap.put("Length#", mmMap.get("Length#") + "\n" + fullMap.get("Length"));
						mmMap.put("Precision#", mmMap.get("Precision#") + "\n" + fullMap.get("Precision"));
						mmMap.put("Scale#", mmMap.get("Scale#") + "\n" + fullMap.get("Scale"));
						mmMap.put("SourceExtractSQL#", fullMap.get("SourceExtractSQL"));
						mmMap.put("SqlCommandVariable#", fullMap.get("SqlCommandVariable"));
						mmMap.put("SqlCommandVariableQuery#", fullMap.get("SqlCommandVariableQuery"));
						mmMap.put("SourceSystemName", mmMap.get("SourceSystemName") + "\nSourceSystem");
						mmMap.put("SourceEnvironmentName",
								mmMap.get("SourceEnvironmentName") + "\nSourceEnvironment");
					} else {
						// The first source writes MapName without the suffix, while later sources
						// write Mapname#; ComponentName# is set only on this path.
						mmMap.put("MapName", fullMap.get("Mapname"));
						mmMap.put("Columnname#", fullMap.get("Columnname"));
						mmMap.put("DataType#", fullMap.get("DataType"));
						mmMap.put("Length#", fullMap.get("Length"));
						mmMap.put("Precision#", fullMap.get("Precision"));
						mmMap.put("TableName#", fullMap.get("TableName"));
						mmMap.put("Scale#", fullMap.get("Scale"));
						mmMap.put("ComponentName#", fullMap.get("ComponentName"));
						mmMap.put("SourceExtractSQL#", fullMap.get("SourceExtractSQL"));
						mmMap.put("SqlCommandVariable#", fullMap.get("SqlCommandVariable"));
						mmMap.put("SqlCommandVariableQuery#", fullMap.get("SqlCommandVariableQuery"));
						mmMap.put("SourceSystemName", "SourceSystem");
						mmMap.put("SourceEnvironmentName", "SourceEnvironment");

					}
					// previousStageType holds the latest Derived Column or Lookup met so far on
					// the walk, which may lie on a different branch from this source.
					if ("Derived Column".equalsIgnoreCase(previousStageType)) {
						businessRuleSymbol = "%";
					} else if ("Lookup".equalsIgnoreCase(previousStageType)) {
						businessRuleSymbol = "#";
					} else {
						businessRuleSymbol = "";
					}
					String businessRule = mmMap.get("Businessrule");
					if (businessRule != null) {
						// For example, the rule [#1] becomes #1 after a Lookup, %1 after a Derived
						// Column, and 1 when no such stage was met.
						businessRule = businessRule.replaceAll("#", businessRuleSymbol).replaceAll("\\[", "")
								.replaceAll("\\]", "");
						mmMap.put("Businessrule", businessRule);
					}
					// Marks this source as reached so that fillOrphanSources does not emit it
					// again.
					allSourcesMap.remove(Lineageid);
				} else if (fullMap.get("Type").equalsIgnoreCase("Derived Column")) {
					previousStageType = "Derived Column";
					// Each lineage id found in the derived column business rule is replaced
					// by its position in the lineage id list
					String businessRule = fullMap.get("Businessrule");
					if (businessRule != null) {
						String linId = fullMap.get("Lineageid");

						// Each id is replaced by its 1-based position, e.g. ids "A,B" turn rule
						// "UPPER(A)+B" into "UPPER(1)+2". Each id is matched literally and only
						// where it is not part of a longer word.
						if (linId.contains(",")) {
							// LINEAGEID = DB_11,IMP_LEF_CD,DB_12,IMP_STR_CD
							// BUSINESS RULE = UPPER(IMP_LEF_CD + ' ') + UPPER(IMP_STR_CD+ ' ')
							String[] linarray = linId.split("\\,");
							// With the ids and rule shown above, DB_11 and DB_12 do not occur,
							// IMP_LEF_CD becomes 2 and IMP_STR_CD becomes 4, giving UPPER(2 + ' ')
							// + UPPER(4+ ' ').
							for (int i = 0; i < linarray.length; i++) {
								businessRule = businessRule.replaceAll(
										"(?<!\\w)" + Pattern.quote(linarray[i].trim()) + "(?!\\w)", i + 1 + "");
							}
						} else {
							// A single id is used untrimmed, unlike the split ids above.
							businessRule = businessRule.replaceAll("(?<!\\w)" + Pattern.quote(linId) + "(?!\\w)", "1");
						}

					} else {
						businessRule = "";
					}
					// This overwrites any rule from an earlier Derived Column on the walk, so the
					// rule left at the end comes from the last Derived Column visited, as altered
					// by any Source reached after it.
					mmMap.put("Businessrule", businessRule);
					String lineageId = fullMap.get("Lineageid");
					if (lineageId.contains(",")) {
						String[] linarray = lineageId.split("\\,");
						for (String l : linarray) {
							// The Columnid removal repeats for each id, but only the first has any
							// effect; each comma-separated id is then walked separately with the
							// same mmMap, so every branch merges into this one row.
							allDerviedColumnsMap.remove(fullMap.get("Columnid"));
							getNextStageDetails(l.trim(), mmMap);
						}
					} else {
						allDerviedColumnsMap.remove(fullMap.get("Columnid"));
						getNextStageDetails(lineageId, mmMap);
					}

				} else if (fullMap.get("Type").equalsIgnoreCase("Lookup")) {
					previousStageType = "Lookup";
					String lookUpOn = fullMap.get("LookupOn");
					if (lookUpOn != null && lookUpOn.contains(",")) {
						// LookupOn A,B is cut to A; the three lookup fields replace any from an
						// earlier Lookup on the walk.
						lookUpOn = lookUpOn.split("\\,")[0];
					}
					mmMap.put("LookupOn", lookUpOn);
					mmMap.put("LookupCondition", fullMap.get("LookupCondition"));
					mmMap.put("LookupReferenceColumn", fullMap.get("LookupReferenceColumn"));

					String lineageId = fullMap.get("Lineageid");
					if (lineageId.contains(",")) {
						String[] linarray = lineageId.split("\\,");
						for (String l : linarray) {
							allLookUpColumnsMap.remove(fullMap.get("Columnid"));
							getNextStageDetails(l.trim(), mmMap);
						}
					} else {
						allLookUpColumnsMap.remove(fullMap.get("Columnid"));
						getNextStageDetails(lineageId, mmMap);
					}

				} else if (fullMap.get("Type").equalsIgnoreCase("UnionAll")) {
					// UnionAll rows are only passed through: each input lineage id is walked, and
					// nothing is removed from the orphan maps for them.
					String lineageId = fullMap.get("Lineageid");
					if (lineageId.contains(",")) {
						String[] linarray = lineageId.split("\\,");
						for (String l : linarray) {
							getNextStageDetails(l.trim(), mmMap);
						}
					} else {
						getNextStageDetails(lineageId, mmMap);
					}
				} else {
					// Any other type is followed through its Lineageid as one id, without
					// splitting on commas.
					getNextStageDetails(fullMap.get("Lineageid"), mmMap);
				}
			}
		}
		return mmMap;
	}

	/*
	 * This method removes the duplicates generated
	 */
	public void removeDuplicateRows() {
		// Both names refer to the same list, so every removal below also shortens the list that
		// both loops are indexing.
		ArrayList<HashMap<String, String>> mappingManagerRowList1 = mappingManagerDataList;
		ArrayList<HashMap<String, String>> mappingManagerRowList2 = mappingManagerDataList;
		// below loop compares all rows in document against each other
		// so if we have two entries which are exactly same then we will remove one row

		// This section of the code compares all the rows based on the target, source,
		// lookup and business rule
		for (int i = 0; i < mappingManagerRowList1.size(); i++) {
			HashMap<String, String> hm1 = mappingManagerRowList1.get(i);
			for (int j = 0; j < mappingManagerRowList2.size(); j++) {
				// Need to not compare same row if i == j so that we do not consider them as
				// duplicate
				if (i != j) {
					HashMap<String, String> hm2 = mappingManagerRowList2.get(j);
					// Each of the sixteen compared fields is read with null taken as empty and
					// then trimmed, except LookupCondition, which is not trimmed; target fields
					// use plain keys and source fields use the # keys.
					String tgtTableName1 = hm1.get("TableName") == null ? "" : hm1.get("TableName").trim();
					String tgtTableName2 = hm2.get("TableName") == null ? "" : hm2.get("TableName").trim();
					String tgtColumnName1 = hm1.get("Columnname") == null ? "" : hm1.get("Columnname").trim();
					String tgtColumnName2 = hm2.get("Columnname") == null ? "" : hm2.get("Columnname").trim();
					String tgtDataType1 = hm1.get("DataType") == null ? "" : hm1.get("DataType").trim();
					String tgtDataType2 = hm2.get("DataType") == null ? "" : hm2.get("DataType").trim();
					String tgtLength1 = hm1.get("Length") == null ? "" : hm1.get("Length").trim();
					String tgtLength2 = hm2.get("Length") == null ? "" : hm2.get("Length").trim();
					String tgtScale1 = hm1.get("Scale") == null ? "" : hm1.get("Scale").trim();
					String tgtScale2 = hm2.get("Scale") == null ? "" : hm2.get("Scale").trim();
					String tgtPrecision1 = hm1.get("Precision") == null ? "" : hm1.get("Precision").trim();
					String tgtPrecision2 = hm2.get("Precision") == null ? "" : hm2.get("Precision").trim();

					String businessrule1 = hm1.get("Businessrule") == null ? "" : hm1.get("Businessrule").trim();
					String businessrule2 = hm2.get("Businessrule") == null ? "" : hm2.get("Businessrule").trim();

					String lookupOn1 = hm1.get("LookupOn") == null ? "" : hm1.get("LookupOn").trim();
					String lookupOn2 = hm2.get("LookupOn") == null ? "" : hm2.get("LookupOn").trim();

					String lookupCondition1 = hm1.get("LookupCondition") == null ? "" : hm1.get("LookupCondition");
					String lookupCondition2 = hm2.get("LookupCondition") == null ? "" : hm2.get("LookupCondition");

					String lookupReferenceColumn1 = hm1.get("LookupReferenceColumn") == null ? ""
							: hm1.get("LookupReferenceColumn").trim();
					String lookupReferenceColumn2 = hm2.get("LookupReferenceColumn") == null ? ""
							: hm2.get("LookupReferenceColumn").trim();

					String srcTableName1 = hm1.get("TableName#") == null ? "" : hm1.get("TableName#").trim();
					String srcTableName2 = hm2.get("TableName#") == null ? "" : hm2.get("TableName#").trim();
					String srcColumnName1 = hm1.get("Columnname#") == null ? "" : hm1.get("Columnname#").trim();
					String srcColumnName2 = hm2.get("Columnname#") == null ? "" : hm2.get("Columnname#").trim();
					String srcDataType1 = hm1.get("DataType#") == null ? "" : hm1.get("DataType#").trim();
					String srcDataType2 = hm2.get("DataType#") == null ? "" : hm2.get("DataType#").trim();
					String srcLength1 = hm1.get("Length#") == null ? "" : hm1.get("Length#").trim();
					String srcLength2 = hm2.get("Length#") == null ? "" : hm2.get("Length#").trim();
					String srcScale1 = hm1.get("Scale#") == null ? "" : hm1.get("Scale#").trim();
					String srcScale2 = hm2.get("Scale#") == null ? "" : hm2.get("Scale#").trim();
					String scrPrecision1 = hm1.get("Precision#") == null ? "" : hm1.get("Precision#").trim();
					String scrPrecision2 = hm2.get("Precision#") == null ? "" : hm2.get("Precision#").trim();

					// Comparison ignores case, so TableName T with Columnname C matches t with c;
					// fields outside these sixteen, such as SourceExtractSQL# or the system names,
					// do not count, so rows that differ only there are treated as duplicates.
					if (tgtTableName1.equalsIgnoreCase(tgtTableName2)
							&& tgtColumnName1.equalsIgnoreCase(tgtColumnName2)
							&& tgtDataType1.equalsIgnoreCase(tgtDataType2) && tgtLength1.equalsIgnoreCase(tgtLength2)
							&& tgtScale1.equalsIgnoreCase(tgtScale2) && tgtPrecision1.equalsIgnoreCase(tgtPrecision2)
							&& businessrule1.equalsIgnoreCase(businessrule2) && lookupOn1.equalsIgnoreCase(lookupOn2)
							&& lookupCondition1.equalsIgnoreCase(lookupCondition2)
							&& lookupReferenceColumn1.equalsIgnoreCase(lookupReferenceColumn2)
							// src part
							&& srcTableName1.equalsIgnoreCase(srcTableName2)
							&& srcColumnName1.equalsIgnoreCase(srcColumnName2)
							&& srcDataType1.equalsIgnoreCase(srcDataType2)
							&& srcLength1.equalsIgnoreCase(srcLength2) && srcScale1.equalsIgnoreCase(srcScale2)
							&& scrPrecision1.equalsIgnoreCase(scrPrecision2)) {
						// remove(Object) drops the first row in the list that HashMap.equals finds
						// equal to hm1, which can sit at a different index from i; the loops then
						// carry on over the shorter list.
						mappingManagerDataList.remove(hm1);
					}
				}

			}

		}
	}
}
