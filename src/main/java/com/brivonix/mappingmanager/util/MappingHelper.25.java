package com.brivonix.mappingmanager.util;

import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.EndToEndLineageVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import java.util.HashMap;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingHelper {
	
	private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	
	public String loadEndToEndMappingSummaryGridXml(HashMap<String, String> paramsMap) {
		StringBuilder endToEndSummaryXMLBuilder = new StringBuilder();
		Map<Integer, EndToEndLineageVo> singleLineageMap;
		String srcSubjName = "", tgtSubjName = "", srcProjName = "", tgtProjName = "";
		String srcSubjectId = paramsMap.get("srcSubjectId"), srcProjectId =  paramsMap.get("srcProjectId"), tgtProjectId =  paramsMap.get("tgtProjectId"), tgtSubjectId =  paramsMap.get("tgtSubjectId");
		int rowCounter = 1;
		SubjectVo srcSubjVo, tgtSubjVo;
		try {
			MappingSpecDao mappingDao = new MappingSpecDao();
			Map<String, Map<Integer, EndToEndLineageVo>> lineageMap = mappingDao.loadEndToEndLineageDetails(paramsMap);
			if(lineageMap.isEmpty()){
				return "";
			}
			
			rowCounter = Integer.parseInt(paramsMap.get("posStart"));
			
			if(Integer.parseInt(srcSubjectId) != -1) {
				srcSubjVo	= getSubjectDetails(srcSubjectId);
				srcSubjName = srcSubjVo.getParentPath();
				srcSubjName = srcSubjName.startsWith("/")? srcSubjName.substring(1) : srcSubjName;
				srcProjName = srcSubjVo.getProjName();
			} else {
				srcProjName = getProjName(srcProjectId);
			}
			
			if(Integer.parseInt(tgtSubjectId) != -1) {
				tgtSubjVo	= getSubjectDetails(tgtSubjectId);
				tgtSubjName = tgtSubjVo.getParentPath();
				tgtProjName	= tgtSubjVo.getProjName();
				tgtSubjName = tgtSubjName.startsWith("/")? tgtSubjName.substring(1) : tgtSubjName;
			} else {
				tgtProjName = getProjName(tgtProjectId);
			}
			
			paramsMap.put("srcSubjName", srcSubjName); 
			paramsMap.put("tgtSubjName", tgtSubjName); 
			paramsMap.put("srcProjName", srcProjName); 
			paramsMap.put("tgtProjName", tgtProjName); 
			
			endToEndSummaryXMLBuilder.append("<rows>");
			for (Map.Entry<String, Map<Integer, EndToEndLineageVo>> uniqueId : lineageMap.entrySet()) {
				singleLineageMap = uniqueId.getValue();
				generateEndToEndMappingLineageXml(singleLineageMap, endToEndSummaryXMLBuilder, paramsMap, rowCounter);
				rowCounter++;
			}
			endToEndSummaryXMLBuilder.append("</rows>");
			
		} catch(Exception e) {
			logger.error("Error in loadEndToEndMappingSummaryGridXml ", e);
		}
		
		return endToEndSummaryXMLBuilder.toString(); 
	}
    

}
