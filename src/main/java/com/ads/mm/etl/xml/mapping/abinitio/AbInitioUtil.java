/*
 * Builds one MMMapping from a list of Ab Initio mapping records, producing one transformation per
 * record. Each record's input columns are created in the mapping's source system map and attached
 * as source columns. Its output columns are created in the target system map and attached as
 * target columns. Only the condition of the record's first transformation detail becomes the
 * business rule, and the lookup and pseudo-code fields are cleared. After all records are
 * processed, the project, subject, map name and creator are written to the mapping info.
 */
package com.ads.mm.etl.xml.mapping.abinitio;

import com.ads.mm.etl.abi.reader.AbColumnDetail;
import com.ads.mm.etl.abi.reader.AbMapping;
import com.ads.mm.etl.abi.reader.AbTransformationDetail;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingInfo;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.MMSystemMap;

import java.util.LinkedList;

public class AbInitioUtil {
	public static MMMapping loadMapping(LinkedList<AbMapping> mappingList,int projectId,int subjectId,String userName,String mapName) {
		MMMappingUtil mappingUtil = new MMMappingUtil("");
		MMMapping mapping = new MMMapping(mappingUtil);
		MMDBColumn column = null;
		MMMappingTransformation transformation = null;
		MMSystemMap sourceMap=mapping.getSourceSystems();
		MMSystemMap targetMap=mapping.getTargetSystems();
		MMMappingInfo mappingInfo=mapping.getMappingInfo();
		MMMappingTransformationMap transformationMap=mapping.getTransformations();
		
		// Every record adds exactly one transformation, even when it has no columns. An empty list
		// still returns a mapping whose info fields are set.
		for(AbMapping abMapping : mappingList) {
			transformation =new MMMappingTransformation(mapping);
			for(AbColumnDetail inputColumn:abMapping.getInputColumns()){
				// The system and environment names are fixed, so all input columns fall under one
				// system and one environment. The table name is passed twice, and the nullable
				// flag becomes "Y" or "N".
				column=sourceMap.createColumnInPool("AbSourceSystem", "AbSourceEnvironment", inputColumn.getAbTableName() , 
						inputColumn.getAbColumnName(), (inputColumn.getAbColumnDataType()), "", "", "", inputColumn.getColDBLength(), 
						"", "","" , inputColumn.isDbColisNull()?"Y":"N", "", "", "", "", "", "", "", "", "", "", "", 
						"", "", inputColumn.getAbTableName(), "", "", "");
				
				transformation.addSourceColumn(column);
			}
			
			for( AbColumnDetail outputColumn: abMapping.getOutputColumns()){
				column=targetMap.createColumnInPool("AbTargetSystem", "AbTargetEnvironment", outputColumn.getAbTableName(), 
						outputColumn.getAbColumnName(), outputColumn.getAbColumnDataType(), "", "", "", outputColumn.getColDBLength(),
						"", "", "", outputColumn.isDbColisNull()?"Y":"N", "", "", "", "", "", "", "", "", "", "", "",
						"", "", outputColumn.getAbTableName(), "", "", "");
				
				transformation.addTargetColumn(column);
			}
			LinkedList<AbTransformationDetail> trList = abMapping.getTranfDetails();
			AbTransformationDetail transfDetails = null;
			// A null or empty detail list leaves the business rule as an empty string rather than
			// null. Details after the first are ignored.
			if(null!=trList && trList.size()>0) {
				transfDetails = trList.get(0);
			}
			transformation.setBussinessRule(transfDetails==null?"":transfDetails.getCondition());
			transformation.setPseudoCode(null);
			transformation.setTransLookupCondition(null);
			transformation.setLookupOn(null);
			transformation.setLookupColumn(null);
			transformationMap.add(transformation);
		}
		mappingInfo.setProjectId(projectId);
		mappingInfo.setSubjectId(subjectId);
		mappingInfo.setMapName(mapName);
		mappingInfo.setCreatedBy(userName);
		// This is the same info object fetched from the mapping at the start, handed back after
		// its fields are filled.
		mapping.setMappingInfo(mappingInfo);
		return mapping;
	}
}
