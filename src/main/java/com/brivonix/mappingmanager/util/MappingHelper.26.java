package com.brivonix.mappingmanager.util;
import com.brivonix.mappingmanager.vo.EndToEndLineageVo;
import com.brivonix.util.ApplicationUtil;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingHelper {

	public void generateEndToEndMappingLineageXml(Map<Integer, EndToEndLineageVo> tgtLineageList, StringBuilder summaryXml, HashMap<String, String> paramsMap, int rowCounter) {
		JSONArray lineageArray = new JSONArray();
		String endToEndSummaryHeaderOrderPref = paramsMap.get("endToEndSummaryHeaderOrderPref"); 
		String srcSubjName = paramsMap.get("srcSubjName");
		String tgtSubjName = paramsMap.get("tgtSubjName");
		String srcProjName = paramsMap.get("srcProjName");
		String tgtProjName = paramsMap.get("tgtProjName");
		try{
				int lineageGridRowCounter = 1;
				for(Map.Entry<Integer, EndToEndLineageVo> key : tgtLineageList.entrySet()) {
					EndToEndLineageVo specRow = key.getValue();
					JSONObject lineageMapJsonObj = new JSONObject();
					lineageArray.put(lineageMapJsonObj);
					lineageMapJsonObj.put("Sno", lineageGridRowCounter);
					lineageMapJsonObj.put("ProjectName", specRow.getProjectName());
					lineageMapJsonObj.put("MapId", specRow.getMapId());
					lineageMapJsonObj.put("MapName", specRow.getMapName());
					lineageMapJsonObj.put("SourceSystem", specRow.getSource_sys_name());
					lineageMapJsonObj.put("SourceEnvironment", specRow.getSource_sys_env_name());
					lineageMapJsonObj.put("SourceTable", specRow.getSource_table_name());
					lineageMapJsonObj.put("SourceColumn", specRow.getSource_column_name());
					lineageMapJsonObj.put("BusinessRule", ApplicationUtil.toValidXML(specRow.getBusinessRule()));
					lineageMapJsonObj.put("ExtendedBusinessRule", ApplicationUtil.toValidXML(specRow.getExtendedBusinessRule()));
					lineageMapJsonObj.put("TargetColumn", specRow.getTarget_column_name());
					lineageMapJsonObj.put("TargetTable", specRow.getTarget_table_name());
					lineageMapJsonObj.put("TargetEnvironment",specRow.getTarget_sys_env_name());
					lineageMapJsonObj.put("TargetSystem", specRow.getTarget_sys_name());
					lineageMapJsonObj.put("UserDefined1", ApplicationUtil.toValidXML(specRow.getUserDefined1()));
					lineageMapJsonObj.put("UserDefined2", ApplicationUtil.toValidXML(specRow.getUserDefined2()));
					lineageMapJsonObj.put("UserDefined3", ApplicationUtil.toValidXML(specRow.getUserDefined3()));
					lineageMapJsonObj.put("UserDefined4", ApplicationUtil.toValidXML(specRow.getUserDefined4()));
					lineageMapJsonObj.put("UserDefined5", ApplicationUtil.toValidXML(specRow.getUserDefined5()));
					lineageMapJsonObj.put("UserDefined6", ApplicationUtil.toValidXML(specRow.getUserDefined6()));
					lineageMapJsonObj.put("UserDefined7", ApplicationUtil.toValidXML(specRow.getUserDefined7()));
					lineageMapJsonObj.put("UserDefined8", ApplicationUtil.toValidXML(specRow.getUserDefined8()));
					lineageMapJsonObj.put("UserDefined9", ApplicationUtil.toValidXML(specRow.getUserDefined9()));
					lineageMapJsonObj.put("UserDefined10", ApplicationUtil.toValidXML(specRow.getUserDefined10()));
					lineageMapJsonObj.put("UserDefined11", ApplicationUtil.toValidXML(specRow.getUserDefined11()));
					lineageMapJsonObj.put("UserDefined12", ApplicationUtil.toValidXML(specRow.getUserDefined12()));
					lineageMapJsonObj.put("UserDefined13", ApplicationUtil.toValidXML(specRow.getUserDefined13()));
					lineageMapJsonObj.put("UserDefined14", ApplicationUtil.toValidXML(specRow.getUserDefined14()));
					lineageMapJsonObj.put("UserDefined15", ApplicationUtil.toValidXML(specRow.getUserDefined15()));
					lineageMapJsonObj.put("UserDefined16", ApplicationUtil.toValidXML(specRow.getUserDefined16()));
					lineageMapJsonObj.put("UserDefined17", ApplicationUtil.toValidXML(specRow.getUserDefined17()));
					lineageMapJsonObj.put("UserDefined18", ApplicationUtil.toValidXML(specRow.getUserDefined18()));
					lineageMapJsonObj.put("UserDefined19", ApplicationUtil.toValidXML(specRow.getUserDefined19()));
					lineageMapJsonObj.put("UserDefined20", ApplicationUtil.toValidXML(specRow.getUserDefined20()));
					lineageMapJsonObj.put("UserDefined21", ApplicationUtil.toValidXML(specRow.getUserDefined21()));
					lineageMapJsonObj.put("UserDefined22", ApplicationUtil.toValidXML(specRow.getUserDefined22()));
					lineageMapJsonObj.put("UserDefined23", ApplicationUtil.toValidXML(specRow.getUserDefined23()));
					lineageMapJsonObj.put("UserDefined24", ApplicationUtil.toValidXML(specRow.getUserDefined24()));
					lineageMapJsonObj.put("UserDefined25", ApplicationUtil.toValidXML(specRow.getUserDefined25()));
					lineageMapJsonObj.put("UserDefined26", ApplicationUtil.toValidXML(specRow.getUserDefined26()));
					lineageMapJsonObj.put("UserDefined27", ApplicationUtil.toValidXML(specRow.getUserDefined27()));
					lineageMapJsonObj.put("UserDefined28", ApplicationUtil.toValidXML(specRow.getUserDefined28()));
					lineageMapJsonObj.put("UserDefined29", ApplicationUtil.toValidXML(specRow.getUserDefined29()));
					lineageMapJsonObj.put("UserDefined30", ApplicationUtil.toValidXML(specRow.getUserDefined30()));
					lineageMapJsonObj.put("UserDefined31", ApplicationUtil.toValidXML(specRow.getUserDefined31()));
					lineageMapJsonObj.put("UserDefined32", ApplicationUtil.toValidXML(specRow.getUserDefined32()));
					lineageMapJsonObj.put("UserDefined33", ApplicationUtil.toValidXML(specRow.getUserDefined33()));
					lineageMapJsonObj.put("UserDefined34", ApplicationUtil.toValidXML(specRow.getUserDefined34()));
					lineageMapJsonObj.put("UserDefined35", ApplicationUtil.toValidXML(specRow.getUserDefined35()));
					lineageMapJsonObj.put("UserDefined36", ApplicationUtil.toValidXML(specRow.getUserDefined36()));
					lineageMapJsonObj.put("UserDefined37", ApplicationUtil.toValidXML(specRow.getUserDefined37()));
					lineageMapJsonObj.put("UserDefined38", ApplicationUtil.toValidXML(specRow.getUserDefined38()));
					lineageMapJsonObj.put("UserDefined39", ApplicationUtil.toValidXML(specRow.getUserDefined39()));
					lineageMapJsonObj.put("UserDefined40", ApplicationUtil.toValidXML(specRow.getUserDefined40()));
					lineageMapJsonObj.put("UserDefined41", ApplicationUtil.toValidXML(specRow.getUserDefined41()));
					lineageMapJsonObj.put("UserDefined42", ApplicationUtil.toValidXML(specRow.getUserDefined42()));
					lineageMapJsonObj.put("UserDefined43", ApplicationUtil.toValidXML(specRow.getUserDefined43()));
					lineageMapJsonObj.put("UserDefined44", ApplicationUtil.toValidXML(specRow.getUserDefined44()));
					lineageMapJsonObj.put("UserDefined45", ApplicationUtil.toValidXML(specRow.getUserDefined45()));
					lineageMapJsonObj.put("UserDefined46", ApplicationUtil.toValidXML(specRow.getUserDefined46()));
					lineageMapJsonObj.put("UserDefined47", ApplicationUtil.toValidXML(specRow.getUserDefined47()));
					lineageMapJsonObj.put("UserDefined48", ApplicationUtil.toValidXML(specRow.getUserDefined48()));
					lineageMapJsonObj.put("UserDefined49", ApplicationUtil.toValidXML(specRow.getUserDefined49()));
					lineageMapJsonObj.put("UserDefined50", ApplicationUtil.toValidXML(specRow.getUserDefined50()));
					lineageMapJsonObj.put("SourceXPath",  ApplicationUtil.toValidXML(specRow.getSourceXPath()));
					lineageMapJsonObj.put("TargetXPath",  ApplicationUtil.toValidXML(specRow.getTargetXPath()));
					lineageGridRowCounter++;
				}
				String lineageXmlStr = ApplicationUtil.toValidXML(lineageArray.toString());
				// The first lineage entry supplies the source side, the last one the target side
				Integer[] keys = new Integer[tgtLineageList.size()];
				keys = tgtLineageList.keySet().toArray(keys);
				EndToEndLineageVo srcMapSpecVo = tgtLineageList.get(keys[0]);
				EndToEndLineageVo endSpecRow = tgtLineageList.get(keys[tgtLineageList.size()-1]);
				Map <String, Object> summaryMap = new HashMap<String, Object>();
				summaryMap.put("Sno", rowCounter);
				summaryMap.put("lineageBtn", "<img src=\"images/topcenter.jpg\" onclick=\"onClickEndToEndLineage("+rowCounter+")\"></img>");
				summaryMap.put("SourceProject", srcProjName);
				summaryMap.put("SourceSubject", srcSubjName);
				summaryMap.put("SourceSystem",srcMapSpecVo.getSource_sys_name());
				summaryMap.put("SourceEnvironment", srcMapSpecVo.getSource_sys_env_name());
				summaryMap.put("SourceTable",srcMapSpecVo.getSource_table_name());
				summaryMap.put("SourceColumn",srcMapSpecVo.getSource_column_name());
				summaryMap.put("SourceXPath",srcMapSpecVo.getSourceXPath());
				if("".equals(srcMapSpecVo.getSource_sys_name()) || "".equals(srcMapSpecVo.getSource_sys_env_name()) || "".equals(srcMapSpecVo.getSource_table_name())
			      ||	  "".equals(srcMapSpecVo.getSource_column_name())){
					summaryMap.put("SourceValidValues","");
				}else{
				summaryMap.put("SourceValidValues", "<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('"+jsStringContent(srcMapSpecVo.getSource_sys_name())+":"+jsStringContent(srcMapSpecVo.getSource_sys_env_name())+":"+
	                     jsStringContent(srcMapSpecVo.getSource_table_name())+":"+jsStringContent(srcMapSpecVo.getSource_column_name())+"')\">Click Here</a>");
				}
				summaryMap.put("SourceUserDefined1", srcMapSpecVo.getUserDefined1());
				summaryMap.put("SourceUserDefined2", srcMapSpecVo.getUserDefined2());
				summaryMap.put("SourceUserDefined3", srcMapSpecVo.getUserDefined3());
				summaryMap.put("SourceUserDefined4", srcMapSpecVo.getUserDefined4());
				summaryMap.put("SourceUserDefined5", srcMapSpecVo.getUserDefined5());
				summaryMap.put("SourceUserDefined6", srcMapSpecVo.getUserDefined6());
				summaryMap.put("SourceUserDefined7", srcMapSpecVo.getUserDefined7());
				summaryMap.put("SourceUserDefined8", srcMapSpecVo.getUserDefined8());
				summaryMap.put("SourceUserDefined9", srcMapSpecVo.getUserDefined9());
				summaryMap.put("SourceUserDefined10", srcMapSpecVo.getUserDefined10());
				summaryMap.put("SourceUserDefined11", srcMapSpecVo.getUserDefined11());
				summaryMap.put("SourceUserDefined12", srcMapSpecVo.getUserDefined12());
				summaryMap.put("SourceUserDefined13", srcMapSpecVo.getUserDefined13());
				summaryMap.put("SourceUserDefined14", srcMapSpecVo.getUserDefined14());
				summaryMap.put("SourceUserDefined15", srcMapSpecVo.getUserDefined15());
				summaryMap.put("SourceUserDefined16", srcMapSpecVo.getUserDefined16());
				summaryMap.put("SourceUserDefined17", srcMapSpecVo.getUserDefined17());
				summaryMap.put("SourceUserDefined18", srcMapSpecVo.getUserDefined18());
				summaryMap.put("SourceUserDefined19", srcMapSpecVo.getUserDefined19());
				summaryMap.put("SourceUserDefined20", srcMapSpecVo.getUserDefined20());
				summaryMap.put("SourceUserDefined21", srcMapSpecVo.getUserDefined21());
				summaryMap.put("SourceUserDefined22", srcMapSpecVo.getUserDefined22());
				summaryMap.put("SourceUserDefined23", srcMapSpecVo.getUserDefined23());
				summaryMap.put("SourceUserDefined24", srcMapSpecVo.getUserDefined24());
				summaryMap.put("SourceUserDefined25", srcMapSpecVo.getUserDefined25());
				summaryMap.put("SourceUserDefined26", srcMapSpecVo.getUserDefined26());
				summaryMap.put("SourceUserDefined27", srcMapSpecVo.getUserDefined27());
				summaryMap.put("SourceUserDefined28", srcMapSpecVo.getUserDefined28());
				summaryMap.put("SourceUserDefined29", srcMapSpecVo.getUserDefined29());
				summaryMap.put("SourceUserDefined30", srcMapSpecVo.getUserDefined30());
				summaryMap.put("SourceUserDefined31", srcMapSpecVo.getUserDefined31());
				summaryMap.put("SourceUserDefined32", srcMapSpecVo.getUserDefined32());
				summaryMap.put("SourceUserDefined33", srcMapSpecVo.getUserDefined33());
				summaryMap.put("SourceUserDefined34", srcMapSpecVo.getUserDefined34());
				summaryMap.put("SourceUserDefined35", srcMapSpecVo.getUserDefined35());
				summaryMap.put("SourceUserDefined36", srcMapSpecVo.getUserDefined36());
				summaryMap.put("SourceUserDefined37", srcMapSpecVo.getUserDefined37());
				summaryMap.put("SourceUserDefined38", srcMapSpecVo.getUserDefined38());
				summaryMap.put("SourceUserDefined39", srcMapSpecVo.getUserDefined39());
				summaryMap.put("SourceUserDefined40", srcMapSpecVo.getUserDefined40());
				summaryMap.put("SourceUserDefined41", srcMapSpecVo.getUserDefined41());
				summaryMap.put("SourceUserDefined42", srcMapSpecVo.getUserDefined42());
				summaryMap.put("SourceUserDefined43", srcMapSpecVo.getUserDefined43());
				summaryMap.put("SourceUserDefined44", srcMapSpecVo.getUserDefined44());
				summaryMap.put("SourceUserDefined45", srcMapSpecVo.getUserDefined45());
				summaryMap.put("SourceUserDefined46", srcMapSpecVo.getUserDefined46());
				summaryMap.put("SourceUserDefined47", srcMapSpecVo.getUserDefined47());
				summaryMap.put("SourceUserDefined48", srcMapSpecVo.getUserDefined48());
				summaryMap.put("SourceUserDefined49", srcMapSpecVo.getUserDefined49());
				summaryMap.put("SourceUserDefined50", srcMapSpecVo.getUserDefined50());
				if(endSpecRow.isTargetFound()){
				summaryMap.put("TargetColumn",endSpecRow.getTarget_column_name());
				summaryMap.put("TargetTable",endSpecRow.getTarget_table_name());
				summaryMap.put("TargetEnvironment",endSpecRow.getTarget_sys_env_name());
				summaryMap.put("TargetSystem",endSpecRow.getTarget_sys_name());
				summaryMap.put("TargetSubject",tgtSubjName);
				summaryMap.put("TargetProject",tgtProjName);
				summaryMap.put("TargetXPath",endSpecRow.getTargetXPath());
				if("".equals(endSpecRow.getTarget_sys_name()) || "".equals(endSpecRow.getTarget_sys_env_name()) || "".equals(endSpecRow.getTarget_table_name())
						||	  "".equals(endSpecRow.getTarget_column_name())){
							summaryMap.put("TargetValidValues","");
						}else{
				summaryMap.put("TargetValidValues", "<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('"+jsStringContent(endSpecRow.getTarget_sys_name())+":"+jsStringContent(endSpecRow.getTarget_sys_env_name())+":"+
	                     jsStringContent(endSpecRow.getTarget_table_name())+":"+jsStringContent(endSpecRow.getTarget_column_name())+"')\">Click Here</a>");
						}
				summaryMap.put("TargetUserDefined1", endSpecRow.getUserDefined1());
				summaryMap.put("TargetUserDefined2", endSpecRow.getUserDefined2());
				summaryMap.put("TargetUserDefined3", endSpecRow.getUserDefined3());
				summaryMap.put("TargetUserDefined4", endSpecRow.getUserDefined4());
				summaryMap.put("TargetUserDefined5", endSpecRow.getUserDefined5());
				summaryMap.put("TargetUserDefined6", endSpecRow.getUserDefined6());
				summaryMap.put("TargetUserDefined7", endSpecRow.getUserDefined7());
				summaryMap.put("TargetUserDefined8", endSpecRow.getUserDefined8());
				summaryMap.put("TargetUserDefined9", endSpecRow.getUserDefined9());
				summaryMap.put("TargetUserDefined10", endSpecRow.getUserDefined10());
				summaryMap.put("TargetUserDefined11", endSpecRow.getUserDefined11());
				summaryMap.put("TargetUserDefined12", endSpecRow.getUserDefined12());
				summaryMap.put("TargetUserDefined13", endSpecRow.getUserDefined13());
				summaryMap.put("TargetUserDefined14", endSpecRow.getUserDefined14());
				summaryMap.put("TargetUserDefined15", endSpecRow.getUserDefined15());
				summaryMap.put("TargetUserDefined16", endSpecRow.getUserDefined16());
				summaryMap.put("TargetUserDefined17", endSpecRow.getUserDefined17());
				summaryMap.put("TargetUserDefined18", endSpecRow.getUserDefined18());
				summaryMap.put("TargetUserDefined19", endSpecRow.getUserDefined19());
				summaryMap.put("TargetUserDefined20", endSpecRow.getUserDefined20());
				summaryMap.put("TargetUserDefined21", endSpecRow.getUserDefined21());
				summaryMap.put("TargetUserDefined22", endSpecRow.getUserDefined22());
				summaryMap.put("TargetUserDefined23", endSpecRow.getUserDefined23());
				summaryMap.put("TargetUserDefined24", endSpecRow.getUserDefined24());
				summaryMap.put("TargetUserDefined25", endSpecRow.getUserDefined25());
				summaryMap.put("TargetUserDefined26", endSpecRow.getUserDefined26());
				summaryMap.put("TargetUserDefined27", endSpecRow.getUserDefined27());
				summaryMap.put("TargetUserDefined28", endSpecRow.getUserDefined28());
				summaryMap.put("TargetUserDefined29", endSpecRow.getUserDefined29());
				summaryMap.put("TargetUserDefined30", endSpecRow.getUserDefined30());
				summaryMap.put("TargetUserDefined31", endSpecRow.getUserDefined31());
				summaryMap.put("TargetUserDefined32", endSpecRow.getUserDefined32());
				summaryMap.put("TargetUserDefined33", endSpecRow.getUserDefined33());
				summaryMap.put("TargetUserDefined34", endSpecRow.getUserDefined34());
				summaryMap.put("TargetUserDefined35", endSpecRow.getUserDefined35());
				summaryMap.put("TargetUserDefined36", endSpecRow.getUserDefined36());
				summaryMap.put("TargetUserDefined37", endSpecRow.getUserDefined37());
				summaryMap.put("TargetUserDefined38", endSpecRow.getUserDefined38());
				summaryMap.put("TargetUserDefined39", endSpecRow.getUserDefined39());
				summaryMap.put("TargetUserDefined40", endSpecRow.getUserDefined40());
				summaryMap.put("TargetUserDefined41", endSpecRow.getUserDefined41());
				summaryMap.put("TargetUserDefined42", endSpecRow.getUserDefined42());
				summaryMap.put("TargetUserDefined43", endSpecRow.getUserDefined43());
				summaryMap.put("TargetUserDefined44", endSpecRow.getUserDefined44());
				summaryMap.put("TargetUserDefined45", endSpecRow.getUserDefined45());
				summaryMap.put("TargetUserDefined46", endSpecRow.getUserDefined46());
				summaryMap.put("TargetUserDefined47", endSpecRow.getUserDefined47());
				summaryMap.put("TargetUserDefined48", endSpecRow.getUserDefined48());
				summaryMap.put("TargetUserDefined49", endSpecRow.getUserDefined49());
				summaryMap.put("TargetUserDefined50", endSpecRow.getUserDefined50());
				}else{
					summaryMap.put("TargetColumn", "");
					summaryMap.put("TargetTable", "");
					summaryMap.put("TargetEnvironment", "");
					summaryMap.put("TargetSystem", "");
					summaryMap.put("TargetSubject", "");
					summaryMap.put("TargetProject", "");
					summaryMap.put("TargetXPath", "");
					summaryMap.put("TargetValidValues", "");
					summaryMap.put("TargetUserDefined1", "");
					summaryMap.put("TargetUserDefined2",  "");
					summaryMap.put("TargetUserDefined3",  "");
					summaryMap.put("TargetUserDefined4",  "");
					summaryMap.put("TargetUserDefined5",  "");
					summaryMap.put("TargetUserDefined6",  "");
					summaryMap.put("TargetUserDefined7",  "");
					summaryMap.put("TargetUserDefined8",  "");
					summaryMap.put("TargetUserDefined9",  "");
					summaryMap.put("TargetUserDefined10",  "");
					summaryMap.put("TargetUserDefined11",  "");
					summaryMap.put("TargetUserDefined12",  "");
					summaryMap.put("TargetUserDefined13",  "");
					summaryMap.put("TargetUserDefined14",  "");
					summaryMap.put("TargetUserDefined15",  "");
					summaryMap.put("TargetUserDefined16",  "");
					summaryMap.put("TargetUserDefined17",  "");
					summaryMap.put("TargetUserDefined18",  "");
					summaryMap.put("TargetUserDefined19",  "");
					summaryMap.put("TargetUserDefined20",  "");
					summaryMap.put("TargetUserDefined21",  "");
					summaryMap.put("TargetUserDefined22",  "");
					summaryMap.put("TargetUserDefined23",  "");
					summaryMap.put("TargetUserDefined24",  "");
					summaryMap.put("TargetUserDefined25",  "");
					summaryMap.put("TargetUserDefined26",  "");
					summaryMap.put("TargetUserDefined27",  "");
					summaryMap.put("TargetUserDefined28",  "");
					summaryMap.put("TargetUserDefined29",  "");
					summaryMap.put("TargetUserDefined30",  "");
					summaryMap.put("TargetUserDefined31", "");
					summaryMap.put("TargetUserDefined32", "");
					summaryMap.put("TargetUserDefined33", "");
					summaryMap.put("TargetUserDefined34", "");
					summaryMap.put("TargetUserDefined35", "");
					summaryMap.put("TargetUserDefined36", "");
					summaryMap.put("TargetUserDefined37", "");
					summaryMap.put("TargetUserDefined38", "");
					summaryMap.put("TargetUserDefined39", "");
					summaryMap.put("TargetUserDefined40", "");
					summaryMap.put("TargetUserDefined41", "");
					summaryMap.put("TargetUserDefined42", "");
					summaryMap.put("TargetUserDefined43", "");
					summaryMap.put("TargetUserDefined44", "");
					summaryMap.put("TargetUserDefined45", "");
					summaryMap.put("TargetUserDefined46", "");
					summaryMap.put("TargetUserDefined47", "");
					summaryMap.put("TargetUserDefined48", "");
					summaryMap.put("TargetUserDefined49", "");
					summaryMap.put("TargetUserDefined50", "");
				}
				summaryXml.append("<row id='").append(rowCounter).append("'>");
				summaryXml.append("<userdata name=\"lineageData").append("\">" ).append(lineageXmlStr).append("</userdata>" );
				for(String summaryHeader : endToEndSummaryHeaderOrderPref.split(",")){
					String headerId = summaryHeader.split(":")[0];
					if("SourceColumn".equals(headerId)){
					summaryXml.append("<cell class=\"ammGrid\" style=\"color:#FF6600;\">").append(ApplicationUtil.toValidXML(summaryMap.get(headerId).toString())).append("</cell>"); 
					}else if("TargetColumn".equals(headerId)){
					summaryXml.append("<cell class=\"ammGrid\" style=\"color:#0000FF;\">").append(ApplicationUtil.toValidXML(summaryMap.get(headerId).toString())).append("</cell>"); 
					}else{
					summaryXml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(summaryMap.get(headerId).toString())).append("</cell>"); 
					}
				}
				summaryXml.append("</row>");
		}catch(Exception e){
			e.printStackTrace();
		}
}

	private static String jsStringContent(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isLetterOrDigit(c) || c == ' ' || c == '_' || c == '-' || c == '.') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

}
