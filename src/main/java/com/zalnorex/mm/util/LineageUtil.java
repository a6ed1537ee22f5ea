/*
 * Builds a JSON array of column-level lineage records for one mapping. It loads the mapping
 * through MMMappingUtil and walks each transformation's input columns. For every input column it
 * writes one record per output column, or one record with an empty target when the transformation
 * has no output columns. Each record holds the source and target system, environment, table and
 * column names passed through escapeJson, a colon-joined key, and table colors from
 * MetadataLineageEngine. Technical, business and transformation properties are fixed placeholder
 * values. Records are written with a trailing comma, and the last comma is swapped for the closing
 * bracket.
 */
package com.zalnorex.mm.util;

import static org.apache.commons.text.StringEscapeUtils.escapeJson;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.quarazo.jgrapht.engine.MetadataLineageEngine;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Has a single static method and no fields, so calls keep no state of their own in this class.
 */
public class LineageUtil {
	
	
	/**
	 * Builds the column level lineage of a mapping as a JSON array
	 * 
	 * @param mappingId
	 * @return the lineage JSON
	 * @throws Exception
	 */
	public static String getLineageData(String mappingId) throws Exception {
		// The unique id, GUID and precision options are set on this instance before fillMappings,
		// so they are already in place when the mapping is loaded. getMapping then reads back the
		// mapping filled for the same id.
		MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
		mmmUtil.setGenerateUniqueId(true);
		mmmUtil.setGenerateGUID(true);
		// These three setters are called on the classes rather than on mmmUtil, so the value 5 is
		// set for those types, not for this one util instance.
		MMDBTable.setPreserveCount(5);
		MMDBColumn.setPreserveCount(5);
		MMMappingUtil.setPreserveCount(5);
		mmmUtil.setTreatLengthAsPrecision(true);
		mmmUtil.fillMappings(mappingId);
		MMMapping mapping = mmmUtil.getMapping(mappingId);
		StringBuilder sbu = new StringBuilder();
		MMMappingTransformation transformation;
		MMMappingTransformationMap transformations = mapping.getTransformations();
		ArrayList<MMDBColumn> srcColumns;
		ArrayList<MMDBColumn> tgtColumns;
		MMDBColumn srcColumn;
		MMDBColumn tgtColumn;
		MMDBTable srcTable;
		MMDBEnvironment  srcEnvironment;
		MMDBSystem srcSystem;
		MMDBTable tgtTable;
		MMDBEnvironment  tgtEnvironment;
		MMDBSystem tgtSystem;
		String srcTableBusEntityType;
		String tgtTableBusEntityType;
		new MetadataLineageEngine();
		// The array opens here. Every record appended below ends in "},", so the buffer ends in a
		// comma whenever at least one record was written.
		sbu.append('[');
		// Transformations are read by index and their input columns in list order, so the records
		// come out in the mapping's transformation order and then in input column order.
		for (int index = 0; index < transformations.size(); index++) {
			transformation = transformations.get(index);
			srcColumns = transformation.getInputColumns();
			for (int srcIndex = 0;srcIndex<srcColumns.size();srcIndex++) {
				srcColumn = srcColumns.get(srcIndex);
				// The output list is the same for every input column of one transformation, so
				// each input is paired with each output. For example, 2 inputs and 3 outputs give
				// 6 records.
				tgtColumns = transformation.getOutputColumns();
				srcTable = srcColumn.getParentTable();
				// A blank business entity type falls back to "Table". That one value feeds
				// TableEntityType and both color lookups, so the text and the colors always agree.
				srcTableBusEntityType = ApplicationUtil.isNullOrEmpty(srcTable.getBusTableEntityType())?"Table":srcTable.getBusTableEntityType();
				// The source record is built by walking up from the column to its table,
				// environment and system. The names along that chain make up the record's fields
				// and its key.
				srcEnvironment = srcTable.getParentEnvironment();
				srcSystem = srcEnvironment.getParentSystem();
				// With no output columns, the source still gets one record whose target fields are
				// all empty strings, so inputs that feed nothing still show up. For example, 3
				// inputs and 0 outputs give 3 records.
				if (tgtColumns.size() == 0) {
					// Key and KeyName hold the same text, system:environment:table:column, with
					// each part escaped on its own. SystemId is written without escaping. The data
					// type, length, precision and scale are the fixed literals varchar, 50, 0 and
					// 0 for every column.
					sbu.append("{"+
							"    \"SourceColumn\": {"+
							"      \"SystemId\": \""+srcSystem.getId()+"\","+
							"      \"SystemName\": \""+escapeJson(srcSystem.getSystemName())+"\","+
							"      \"EnvironmentName\": \""+escapeJson(srcEnvironment.getEnvironmentName())+"\","+
							"      \"TableName\": \""+escapeJson(srcTable.getTableName())+"\","+
							"      \"TableEntityType\": \""+escapeJson(srcTableBusEntityType)+"\","+
							"      \"TableColor\": \""+MetadataLineageEngine.getBusinessEntityTypeColor(AMMObjectTypes.SM_TABLE_ID,srcTableBusEntityType)+"\","+
							"      \"TableFGColor\": \""+MetadataLineageEngine.getBusinessEntityTypeFGColor(AMMObjectTypes.SM_TABLE_ID,srcTableBusEntityType)+"\","+
							"      \"ColumnName\": \""+escapeJson(srcColumn.getColumnName())+"\","+
							"      \"Key\": \""+escapeJson(srcSystem.getSystemName())+":"+escapeJson(srcEnvironment.getEnvironmentName())+":"+escapeJson(srcTable.getTableName())+":"+escapeJson(srcColumn.getColumnName())+"\","+
							"      \"KeyName\": \""+escapeJson(srcSystem.getSystemName())+":"+escapeJson(srcEnvironment.getEnvironmentName())+":"+escapeJson(srcTable.getTableName())+":"+escapeJson(srcColumn.getColumnName())+"\","+
							"      \"Parent\": \"\","+
							"      \"TechnicalProperties\": {"+
							"        \"ColumnDataType\": \"varchar\","+
							"        \"ColumnPrecision\": \"0\","+
							"        \"ColumnLength\": \"50\","+
							"        \"ColumnScale\": \"0\""+
							"      },"+
							"      \"BusinessProperties\": {"+
							"        \"ColumnDefinition\": \"\","+
							"        \"LogicalColumnName\": \"\","+
							"        \"ColumnComments\": \"\","+
							"        \"ColumnClass\": \"\","+
							"        \"ColumnAlias\": \"\","+
							"        \"BusinessKeyFlag\": \"N\""+
							"      }"+
							"    },"+
							"    \"TargetColumn\": {"+
							"      \"SystemId\": \"\","+
							"      \"SystemName\": \"\","+
							"      \"EnvironmentName\": \"\","+
							"      \"TableName\": \"\","+
							"      \"TableEntityType\": \"\","+
							"      \"TableColor\": \"\","+
							"      \"TableFGColor\": \"\","+
							"      \"ColumnName\": \"\","+
							"      \"KeyName\": \"\","+
							"      \"Key\": \"\","+
							"      \"TechnicalProperties\": {"+
							"        \"ColumnDataType\": \"varchar\","+
							"        \"ColumnLength\": \"50\","+
							"        \"ColumnPrecision\": \"0\","+
							"        \"ColumnScale\": \"0\""+
							"      },"+
							"      \"BusinessProperties\": {"+
							"        \"ColumnDefinition\": \"\","+
							"        \"LogicalColumnName\": \"\","+
							"        \"ColumnComments\": \"\","+
							"        \"ColumnClass\": \"\","+
							"        \"ColumnAlias\": \"\","+
							"        \"BusinessKeyFlag\": \"N\""+
							"      }"+
							"    },"+
							"    \"Transformation\": {"+
							"      \"ProjectName\": \"\","+
							"      \"MappingName\": \"\","+
							"      \"MappingSpecificationVersion\": \"\","+
							"      \"JobXRef\": \"\","+
							"      \"BusinessRule\": \"\","+
							"      \"ExtendedBusinessRule\": \"\","+
							"      \"TransLookupCondition\": \"\","+
							"      \"LookupOn\": \"\","+
							"      \"MappingSpecificationUserDefined1\": \"\","+
							"      \"MappingSpecificationUserDefined2\": \"\","+
							"      \"MappingSpecificationUserDefined3\": \"\","+
							"      \"MappingSpecificationUserDefined4\": \"\","+
							"      \"MappingSpecificationUserDefined5\": \"\","+
							"      \"MappingSpecificationUserDefined6\": \"\","+
							"      \"MappingSpecificationUserDefined7\": \"\","+
							"      \"MappingSpecificationUserDefined8\": \"\","+
							"      \"MappingSpecificationUserDefined9\": \"\","+
							"      \"MappingSpecificationUserDefined10\": \"\","+
							"      \"MappingOverviewUserDefined1\": \"\""+
							"    }"+
							"  },");
				}
				// With no output columns this loop does not run, so the empty-target record above
				// is the only one written for that input column.
				for (int tgtIndex = 0;tgtIndex<tgtColumns.size();tgtIndex++) {
					tgtColumn = tgtColumns.get(tgtIndex);
					tgtTable = tgtColumn.getParentTable();
					tgtEnvironment = tgtTable.getParentEnvironment();
					tgtSystem = tgtEnvironment.getParentSystem();
					// The target uses the same "Table" fallback as the source, computed for each
					// output column's own table.
					tgtTableBusEntityType = ApplicationUtil.isNullOrEmpty(tgtTable.getBusTableEntityType())?"Table":tgtTable.getBusTableEntityType();
					// The source part matches the empty-target record above. The target part
					// repeats the same layout, except that it lists KeyName before Key and has no
					// Parent field. All Transformation properties are empty strings.
					sbu.append("{"+
							"    \"SourceColumn\": {"+
							"      \"SystemId\": \""+srcSystem.getId()+"\","+
							"      \"SystemName\": \""+escapeJson(srcSystem.getSystemName())+"\","+
							"      \"EnvironmentName\": \""+escapeJson(srcEnvironment.getEnvironmentName())+"\","+
							"      \"TableName\": \""+escapeJson(srcTable.getTableName())+"\","+
							"      \"TableEntityType\": \""+escapeJson(srcTableBusEntityType)+"\","+
							"      \"TableColor\": \""+MetadataLineageEngine.getBusinessEntityTypeColor(AMMObjectTypes.SM_TABLE_ID,srcTableBusEntityType)+"\","+
							"      \"TableFGColor\": \""+MetadataLineageEngine.getBusinessEntityTypeFGColor(AMMObjectTypes.SM_TABLE_ID,srcTableBusEntityType)+"\","+
							"      \"ColumnName\": \""+escapeJson(srcColumn.getColumnName())+"\","+
							"      \"Key\": \""+escapeJson(srcSystem.getSystemName())+":"+escapeJson(srcEnvironment.getEnvironmentName())+":"+escapeJson(srcTable.getTableName())+":"+escapeJson(srcColumn.getColumnName())+"\","+
							"      \"KeyName\": \""+escapeJson(srcSystem.getSystemName())+":"+escapeJson(srcEnvironment.getEnvironmentName())+":"+escapeJson(srcTable.getTableName())+":"+escapeJson(srcColumn.getColumnName())+"\","+
							"      \"Parent\": \"\","+
							"      \"TechnicalProperties\": {"+
							"        \"ColumnDataType\": \"varchar\","+
							"        \"ColumnPrecision\": \"0\","+
							"        \"ColumnLength\": \"50\","+
							"        \"ColumnScale\": \"0\""+
							"      },"+
							"      \"BusinessProperties\": {"+
							"        \"ColumnDefinition\": \"\","+
							"        \"LogicalColumnName\": \"\","+
							"        \"ColumnComments\": \"\","+
							"        \"ColumnClass\": \"\","+
							"        \"ColumnAlias\": \"\","+
							"        \"BusinessKeyFlag\": \"N\""+
							"      }"+
							"    },"+
							"    \"TargetColumn\": {"+
							"      \"SystemId\": \""+tgtSystem.getId()+"\","+
							"      \"SystemName\": \""+escapeJson(tgtSystem.getSystemName())+"\","+
							"      \"EnvironmentName\": \""+escapeJson(tgtEnvironment.getEnvironmentName())+"\","+
							"      \"TableName\": \""+escapeJson(tgtTable.getTableName())+"\","+
							"      \"TableEntityType\": \""+escapeJson(tgtTableBusEntityType)+"\","+
							"      \"TableColor\": \""+MetadataLineageEngine.getBusinessEntityTypeColor(AMMObjectTypes.SM_TABLE_ID,tgtTableBusEntityType)+"\","+
							"      \"TableFGColor\": \""+MetadataLineageEngine.getBusinessEntityTypeFGColor(AMMObjectTypes.SM_TABLE_ID,tgtTableBusEntityType)+"\","+
							"      \"ColumnName\": \""+escapeJson(tgtColumn.getColumnName())+"\","+
							"      \"KeyName\": \""+escapeJson(tgtSystem.getSystemName())+":"+escapeJson(tgtEnvironment.getEnvironmentName())+":"+escapeJson(tgtTable.getTableName())+":"+escapeJson(tgtColumn.getColumnName())+"\","+
							"      \"Key\": \""+escapeJson(tgtSystem.getSystemName())+":"+escapeJson(tgtEnvironment.getEnvironmentName())+":"+escapeJson(tgtTable.getTableName())+":"+escapeJson(tgtColumn.getColumnName())+"\","+
							"      \"TechnicalProperties\": {"+
							"        \"ColumnDataType\": \"varchar\","+
							"        \"ColumnLength\": \"50\","+
							"        \"ColumnPrecision\": \"0\","+
							"        \"ColumnScale\": \"0\""+
							"      },"+
							"      \"BusinessProperties\": {"+
							"        \"ColumnDefinition\": \"\","+
							"        \"LogicalColumnName\": \"\","+
							"        \"ColumnComments\": \"\","+
							"        \"ColumnClass\": \"\","+
							"        \"ColumnAlias\": \"\","+
							"        \"BusinessKeyFlag\": \"N\""+
							"      }"+
							"    },"+
							"    \"Transformation\": {"+
							"      \"ProjectName\": \"\","+
							"      \"MappingName\": \"\","+
							"      \"MappingSpecificationVersion\": \"\","+
							"      \"JobXRef\": \"\","+
							"      \"BusinessRule\": \"\","+
							"      \"ExtendedBusinessRule\": \"\","+
							"      \"TransLookupCondition\": \"\","+
							"      \"LookupOn\": \"\","+
							"      \"MappingSpecificationUserDefined1\": \"\","+
							"      \"MappingSpecificationUserDefined2\": \"\","+
							"      \"MappingSpecificationUserDefined3\": \"\","+
							"      \"MappingSpecificationUserDefined4\": \"\","+
							"      \"MappingSpecificationUserDefined5\": \"\","+
							"      \"MappingSpecificationUserDefined6\": \"\","+
							"      \"MappingSpecificationUserDefined7\": \"\","+
							"      \"MappingSpecificationUserDefined8\": \"\","+
							"      \"MappingSpecificationUserDefined9\": \"\","+
							"      \"MappingSpecificationUserDefined10\": \"\","+
							"      \"MappingOverviewUserDefined1\": \"\""+
							"    }"+
							"  },");
				}
			}
		}
		// This only shrinks the buffer's spare capacity. The length and content stay the same, so
		// the last character is still the trailing comma when records exist.
		sbu.trimToSize();
		// replace the trailing comma with the closing bracket
		if( sbu.length() > 1) {
			// A length above 1 means at least one record follows the opening bracket, so the last
			// character is its comma. For example, "[{...}," becomes "[{...}]" and stays valid
			// JSON.
			sbu.setCharAt(sbu.length()-1, ']');
		}else {
			// Only the opening bracket is present when no record was written, which happens with
			// no transformations or no input columns. The result is then "[]".
			sbu.append("]");
		}
		// The caller gets the whole array as one string. Each record spans a single line, because
		// the fragments are joined with no line breaks.
		return sbu.toString();
	}
}
