package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.microsoft.sqlserver.dts.ExecutableTypePackage;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

/**
 * Helpers that build SSIS data-flow XML fragments by appending to a caller's StringBuilder, plus
 * the entry point that routes a .dtsx file to a version-specific parser by its executable type.
 */
public class SSISUtil {

	public interface SSISPackageType {
		public String SSIS_PACKAGE_1="MSDTS.Package.1";
		public String SSIS_PACKAGE_3="SSIS.Package.3";
		public String SSIS_PACKAGE_2="SSIS.Package.2";
		public String MICROSOFT_PACKAGE="Microsoft.Package";
	}
	
	/**
	 * Writes one Multicast component with one output per target table flagged for multicast,
	 * followed by a final dangling "Multicast Output"; nothing is written when no such table
	 * exists.
	 */
	private static void multiCastToXML(StringBuilder sbu, MMMapping mapping) {
		if (isMultiCastExists(mapping) == false)
			return;

		MMDBEnvironment mmdbEnvironment;
		MMDBTable mmdbTable;

		String pseudoCode = null;

		sbu.append("\n<component id=\"" + mapping.getPreservedId(4) + "\" name=\"Target Multicast\" componentClassID=\"{1ACA4459-ACE0-496F-814A-8611F9C27E23}\" description=\"Creates copies of a dataset.\" localeId=\"-1\" usesDispositions=\"false\" validateExternalMetadata=\"True\" version=\"0\" pipelineVersion=\"0\" contactInfo=\"Multicast;Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;0\">")
				.append("\n\t\t\t\t\t\t<inputs>").append("\n\t\t\t\t\t\t\t<input id=\"" + mapping.getPreservedId(5) + "\" name=\"Multicast Input\" description=\"\" hasSideEffects=\"false\" dangling=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
				.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>").append("\n\t\t\t\t\t\t\t</input>")
				.append("\n\t\t\t\t\t\t</inputs>").append("\n\t\t\t\t\t\t<outputs>");

		for (MMDBSystem mmdbSystem : mapping.getTargetSystems().values()) {
			if (mmdbSystem == null)
				continue;
			for (Object eObjEnvironment : mmdbSystem.getEnvironmentMap().values()) {
				mmdbEnvironment = (MMDBEnvironment) eObjEnvironment;
				// Environments with a blank name are skipped; a null name throws
				// NullPointerException from trim.
				if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0)
					continue;
				for (Object eObjTar : mmdbEnvironment.getTableMap().values()) {
					mmdbTable = (MMDBTable) eObjTar;
					if (mmdbTable == null || mmdbTable.isMultiCastRequired() == false)
						continue;
					// Each output's id comes from the table's preserved slot 51 and its
					// synchronousInputId points at the shared input in mapping slot 5, so every
					// table output is synchronous with that one input.
					sbu.append("\n\t\t\t\t\t\t\t<output id=\"" + mmdbTable.getPreservedId(51) + "\" name=\"Multicast Output - " + replaceInvalidCharacters(mmdbTable.getTableName(), "_") + "\" description=\"\" exclusionGroup=\"0\" synchronousInputId=\"" + mapping.getPreservedId(5) + "\" deleteOutputOnPathDetached=\"true\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
							.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>").append("\n\t\t\t\t\t\t\t</output>");
				}
			}
		}

		// This trailing output always carries synchronousInputId "101" rather than the mapping's
		// slot 5 id, and it is marked dangling.
		sbu.append("\n\t\t\t\t\t\t\t<output id=\"" + mapping.getPreservedId(6) + "\" name=\"Multicast Output\" description=\"\" exclusionGroup=\"0\" synchronousInputId=\"101\" deleteOutputOnPathDetached=\"true\" hasSideEffects=\"false\" dangling=\"true\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
				.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>").append("\n\t\t\t\t\t\t\t</output>");
		sbu.append("\n\t\t\t\t\t\t</outputs>").append("\n\t\t\t\t\t</component>");

	}

	/**
	 * Returns true when at least one source table in a named environment is flagged for Union All;
	 * the loop keeps scanning after the first match.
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
	 * Same scan as isUnionAllExists, but over the target systems and the multicast flag;
	 * multiCastToXML relies on it as its guard.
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
	 * Writes one Copy Column component for each source table flagged for copying; each column can
	 * add one plain input with N copies and one derived input with M copies.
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
					StringBuilder sbuInputCols = new StringBuilder();
					StringBuilder sbuOutputCols = new StringBuilder();
					sbuInputCols.append("\n<inputColumns>");
					sbuOutputCols.append("\n<outputColumns>");

					for (Object eObjMMDBColumn : mmdbTable.getColumnMap().values()) {
						mmdbColumn = (MMDBColumn) eObjMMDBColumn;
						if (mmdbColumn == null || mmdbColumn.isCopyColumnRequired() == false)
							continue;

						// The getCopyColumnCount value is read again on the next line; when it is
						// zero, no input column is written and the loop below does not run.
						if (mmdbColumn.getCopyColumnCount(mappingId) > 0)
							sbuInputCols.append("\n<inputColumn id=\"" + mmdbColumn.getPreservedId(61) + "\" name=\"\" description=\"\" lineageId=\"" + mmdbColumn.getId()
									+ "\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
						copyColumnCount = mmdbColumn.getCopyColumnCount(mappingId);
						for (int copyIndex = 1; copyIndex <= copyColumnCount; copyIndex++) {
							// Plain copies use ids slot71+1 to slot71+N; for example, with a slot
							// 71 value of 700 and N=2 the ids are 701 and 702, and the names are
							// CPY_<column>_1 and CPY_<column>_2.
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

						// The derived input reads lineage slot 41 of the column instead of the
						// column's own id.
						if (mmdbColumn.getCopyDerviedColumnCount(mappingId) > 0)
							sbuInputCols.append("\n<inputColumn id=\"" + mmdbColumn.getPreservedId(62) + "\" name=\"\" description=\"\" lineageId=\"" + mmdbColumn.getPreservedId(41)
									+ "\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
						derivedColumnCount = mmdbColumn.getCopyDerviedColumnCount(mappingId);
						for (int copyIndex = 1; copyIndex <= derivedColumnCount; copyIndex++) {
							// Derived copies continue after the plain ones at slot71+N+index; for
							// example, with N=2, M=1 and slot 71 equal to 700 the id is 703, so
							// the two ranges never overlap within a column.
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
					// Input and output columns are gathered in separate builders because the input
					// block has to precede the output block in the component XML.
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
	 * Builds an XML-escaped referenceMetadata block from the columns parsed out of the SQL; the
	 * column whose name equals the mapped column's uppercased name takes its real type and length,
	 * and every other column is written as DT_STR with codePage 1252.
	 */
	private static String generateReferenecMetadataXML(MMDBEnvironment mmdbEnvironment, MMDBColumn mmdbColumn, String sql) {
		StringBuilder sbu = new StringBuilder();
		ArrayList<HashMap<String, String>> alHMStrStr;
		int size;
		String columnName;
		String compColumnName;

		compColumnName = mmdbColumn.getColumnName().toUpperCase();

		sbu.append("\n&lt;referenceMetadata&gt;&lt;referenceColumns&gt;");

		alHMStrStr = SqlParser.parseColumns(sql);
		size = alHMStrStr.size();
		for (int i = 0; i < size; i++) {
			columnName = alHMStrStr.get(i).get("COLUMN_NAME");
			// The comparison is case-sensitive against an uppercased name, so a parsed name in
			// lowercase is never treated as the mapped column; a null COLUMN_NAME throws here.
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
	 * Appends only element 1 of each path entry, so every inner list needs at least two elements.
	 */
	private static void appendAllPaths(StringBuilder sbu, ArrayList<ArrayList<String>> paths) {
		int size;
		size = paths.size();
		for (int i = 0; i < size; i++)
			sbu.append(paths.get(i).get(1));

	}

	/**
	 * Clamps a length string to 0..4000; text that is not a number becomes "0". For example "8000"
	 * gives "4000" and "-5" gives "0".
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

	/**
	 * Replaces every "!", "^" and "." with replaceWith; the characters inside the brackets form a
	 * regex class, and a null input comes back as null.
	 */
	private static String replaceInvalidCharacters(String str, String replaceWith) {
		if (str != null) {
			str = str.replaceAll("[!^.]", replaceWith);
		}
		return str;
	}

	/**
	 * These three getters return "" when the column has no transformation for the mapping id or
	 * when the stored value is null, so callers never receive null from them.
	 */
	private static String getLookupOn(MMDBColumn mmdbColumn, String mappingId) {
		MMMappingTransformation transformation = mmdbColumn.getTransformation(mappingId);
		String lookupOn = "";

		if (transformation != null)
			lookupOn = transformation.getLookupOn();

		return lookupOn == null ? "" : lookupOn;
	}

	private static String getPseudoCode(MMDBColumn mmdbColumn, String mappingId) {
		MMMappingTransformation transformation = mmdbColumn.getTransformation(mappingId);
		String pseudoCode = "";

		if (transformation != null)
			pseudoCode = transformation.getPsuedoCode();

		return pseudoCode == null ? "" : pseudoCode;
	}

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
		MMMapping mapping;
		JAXBContext jaxbContext = JAXBContext.newInstance(ExecutableTypePackage.class);
		Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
		JAXBElement jaxbElement = null;
		ExecutableTypePackage executablePkg;

		// DTDs and external entities are not resolved while reading the package
		XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
		// Only the XMLInputFactory is configured; the file reaches the unmarshaller solely through
		// this reader, so these settings govern the parse.
		xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

		try (FileInputStream fis = new FileInputStream(filename);) {
			XMLStreamReader xmlStreamReader = xmlInputFactory.createXMLStreamReader(fis);
			jaxbElement = (JAXBElement) jaxbUnmarshaller.unmarshal(xmlStreamReader);
		}

		// The cast assumes the root element unmarshals to ExecutableTypePackage; any other root
		// type fails here with ClassCastException.
		executablePkg = (ExecutableTypePackage) jaxbElement.getValue();
		// A switch on a String compares with equals, so a null executable type throws
		// NullPointerException here rather than reaching the default branch.
		switch (executablePkg.getExecutableType()) {
		// Package types "SSIS.Package.3" and "Microsoft.Package" go to the 2014 parser, while
		// "SSIS.Package.2" and "MSDTS.Package.1" go to the 2005 parser; any other value is
		// rejected.
		case  SSISPackageType.SSIS_PACKAGE_3:
		case  SSISPackageType.MICROSOFT_PACKAGE:
			// The file is opened and parsed a second time by the chosen parser; the unmarshal
			// above only serves to read the package type.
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
