package com.brivonix.mappingmanager.util;
import com.brivonix.mappingmanager.vo.EndToEndLineageVo;
import com.brivonix.util.ApplicationUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingHelper {

	private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	/**
	 * This method will generate summary rows (source + target columns and other meta data) for end to end mapping view screen.
	 * Each row also carries its lineage as a JSON payload in a userdata element.
	 * 
	 * @param tgtLineageLists
	 * @param tgtProjectId
	 * @param tgtSubjectId
	 * @param tgtMapId
	 * @param tgtNodeName
	 * @param tgtProjName
	 * @param tgtSubjName
	 * @param srcProjName
	 * @param srcSubjName
	 * @param rowCounter
	 * @param summaryXml
	 * @param endToEndSummaryHeaderOrderPref
	 * @param endToEndLineageHeaderOrderPref
	 */
	public void generateEndToEndMappingLineageXml(List<List<EndToEndLineageVo>> tgtLineageLists, String tgtProjectId,
			String tgtSubjectId, String tgtMapId, String tgtNodeName, String tgtProjName, String tgtSubjName,
			String srcProjName, String srcSubjName, int rowCounter, StringBuilder summaryXml, String endToEndSummaryHeaderOrderPref,
			String endToEndLineageHeaderOrderPref) {
		
		for (int j = 0; tgtLineageLists != null && j < tgtLineageLists.size(); j++) {
			EndToEndLineageVo specRow = null;
			rowCounter++;

			try {

				JSONArray lineageArray = new JSONArray();
				List<EndToEndLineageVo> tgtLineageList = tgtLineageLists.get(j);

				for (int i = 0; tgtLineageList != null && i < tgtLineageList.size(); i++) {

					specRow = tgtLineageList.get(i);

					JSONObject lineageMapJsonObj = new JSONObject();
					lineageArray.put(lineageMapJsonObj);

					lineageMapJsonObj.put("Sno", i + 1);
					lineageMapJsonObj.put("ProjectName", specRow.getProjectName());
					lineageMapJsonObj.put("MapId", specRow.getMapId());
					lineageMapJsonObj.put("MapName", specRow.getMapName());

					lineageMapJsonObj.put("SourceSystem", specRow.getSource_sys_name());
					lineageMapJsonObj.put("SourceEnvironment", specRow.getSource_sys_env_name());
					lineageMapJsonObj.put("SourceTable", specRow.getSource_table_name());

					lineageMapJsonObj.put("SourceColumn", specRow.getSource_column_name());
					lineageMapJsonObj.put("BusinessRule", ApplicationUtil.toValidXML(specRow.getBusinessRule()));
					lineageMapJsonObj.put("ExtendedBusinessRule",
							ApplicationUtil.toValidXML(specRow.getExtendedBusinessRule()));
					lineageMapJsonObj.put("TargetColumn", specRow.getTarget_column_name());

					lineageMapJsonObj.put("TargetTable", specRow.getTarget_table_name());
					lineageMapJsonObj.put("TargetEnvironment", specRow.getTarget_sys_env_name());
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
					lineageMapJsonObj.put("SourceXPath", ApplicationUtil.toValidXML(specRow.getSourceXPath()));
					lineageMapJsonObj.put("TargetXPath", ApplicationUtil.toValidXML(specRow.getTargetXPath()));
				}

				String lineageXmlStr = ApplicationUtil.toValidXML(lineageArray.toString());

				EndToEndLineageVo srcMapSpecVo = tgtLineageList.get(0);

				Map<String, Object> summaryMap = new HashMap<String, Object>();

				summaryMap.put("Sno", rowCounter);
				summaryMap.put("lineageBtn",
						"<img src=\"images/topcenter.jpg\" onclick=\"onClickEndToEndLineage(" + rowCounter + ")\"></img>");

				summaryMap.put("SourceProject", srcProjName);
				summaryMap.put("SourceSubject", srcSubjName);
				summaryMap.put("SourceSystem", srcMapSpecVo.getSource_sys_name());
				summaryMap.put("SourceEnvironment", srcMapSpecVo.getSource_sys_env_name());
				summaryMap.put("SourceTable", srcMapSpecVo.getSource_table_name());
				summaryMap.put("SourceColumn", srcMapSpecVo.getSource_column_name());
				summaryMap.put("SourceUserDefined1", srcMapSpecVo.getUserDefined1());
				summaryMap.put("SourceUserDefined2", srcMapSpecVo.getUserDefined2());
				summaryMap.put("SourceXPath", srcMapSpecVo.getSourceXPath());

				if (!"".equals(srcMapSpecVo.getSource_sys_name()) && !"".equals(srcMapSpecVo.getSource_sys_env_name())
						&& !"".equals(srcMapSpecVo.getSource_table_name())
						&& !"".equals(srcMapSpecVo.getSource_column_name())) {
					String srcValidValuesKey = srcMapSpecVo.getSource_sys_name() + ":" + srcMapSpecVo.getSource_sys_env_name()
							+ ":" + srcMapSpecVo.getSource_table_name() + ":" + srcMapSpecVo.getSource_column_name();
					summaryMap.put("SourceValidValues",
							"<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink("
									+ toJsStringAttribute(srcValidValuesKey)
									+ ")\">Click Here</a>");
				} else {
					summaryMap.put("SourceValidValues", "");
				}

				if (tgtLineageList.size() > 1 && (("Project".equals(tgtNodeName)
						&& specRow.getProject_id() == Integer.parseInt(tgtProjectId))
						|| (("Subject".equals(tgtNodeName) || "Mappings".equals(tgtNodeName))
								&& specRow.getSubject_id() == Integer.parseInt(tgtSubjectId))
						&& specRow.getProject_id() == Integer.parseInt(tgtProjectId))) {
					summaryMap.put("TargetColumn", specRow.getTarget_column_name());
					summaryMap.put("TargetUserDefined1", specRow.getUserDefined1());
					summaryMap.put("TargetUserDefined2", specRow.getUserDefined2());
					summaryMap.put("TargetTable", specRow.getTarget_table_name());
					summaryMap.put("TargetEnvironment", specRow.getTarget_sys_env_name());
					summaryMap.put("TargetSystem", specRow.getTarget_sys_name());
					summaryMap.put("TargetSubject", tgtSubjName);
					summaryMap.put("TargetProject", tgtProjName);
					summaryMap.put("TargetXPath", specRow.getTargetXPath());

					if (!"".equals(specRow.getTarget_sys_name()) && !"".equals(specRow.getTarget_sys_env_name())
							&& !"".equals(specRow.getTarget_table_name())
							&& !"".equals(specRow.getTarget_column_name())) {
						String tgtValidValuesKey = specRow.getTarget_sys_name() + ":" + specRow.getTarget_sys_env_name() + ":"
								+ specRow.getTarget_table_name() + ":" + specRow.getTarget_column_name();
						summaryMap.put("TargetValidValues",
								"<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink("
										+ toJsStringAttribute(tgtValidValuesKey)
										+ ")\">Click Here</a>");
					} else {
						summaryMap.put("TargetValidValues", "");
					}
				} else {
					summaryMap.put("TargetColumn", "");
					summaryMap.put("TargetUserDefined1", "");
					summaryMap.put("TargetUserDefined2", "");
					summaryMap.put("TargetTable", "");
					summaryMap.put("TargetEnvironment", "");
					summaryMap.put("TargetSystem", "");
					summaryMap.put("TargetSubject", "");
					summaryMap.put("TargetProject", "");
					summaryMap.put("TargetXPath", "");
					summaryMap.put("TargetValidValues", "");
				}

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

				if (tgtLineageList.size() > 1 && (("Project".equals(tgtNodeName)
						&& specRow.getProject_id() == Integer.parseInt(tgtProjectId))
						|| (("Subject".equals(tgtNodeName) || "Mappings".equals(tgtNodeName))
								&& specRow.getSubject_id() == Integer.parseInt(tgtSubjectId))
						&& specRow.getProject_id() == Integer.parseInt(tgtProjectId))) {
					summaryMap.put("TargetUserDefined3", specRow.getUserDefined3());
					summaryMap.put("TargetUserDefined4", specRow.getUserDefined4());
					summaryMap.put("TargetUserDefined5", specRow.getUserDefined5());
					summaryMap.put("TargetUserDefined6", specRow.getUserDefined6());
					summaryMap.put("TargetUserDefined7", specRow.getUserDefined7());
					summaryMap.put("TargetUserDefined8", specRow.getUserDefined8());
					summaryMap.put("TargetUserDefined9", specRow.getUserDefined9());
					summaryMap.put("TargetUserDefined10", specRow.getUserDefined10());
					summaryMap.put("TargetUserDefined11", specRow.getUserDefined11());
					summaryMap.put("TargetUserDefined12", specRow.getUserDefined12());
					summaryMap.put("TargetUserDefined13", specRow.getUserDefined13());
					summaryMap.put("TargetUserDefined14", specRow.getUserDefined14());
					summaryMap.put("TargetUserDefined15", specRow.getUserDefined15());
					summaryMap.put("TargetUserDefined16", specRow.getUserDefined16());
					summaryMap.put("TargetUserDefined17", specRow.getUserDefined17());
					summaryMap.put("TargetUserDefined18", specRow.getUserDefined18());
					summaryMap.put("TargetUserDefined19", specRow.getUserDefined19());
					summaryMap.put("TargetUserDefined20", specRow.getUserDefined20());
					summaryMap.put("TargetUserDefined21", specRow.getUserDefined21());
					summaryMap.put("TargetUserDefined22", specRow.getUserDefined22());
					summaryMap.put("TargetUserDefined23", specRow.getUserDefined23());
					summaryMap.put("TargetUserDefined24", specRow.getUserDefined24());
					summaryMap.put("TargetUserDefined25", specRow.getUserDefined25());
					summaryMap.put("TargetUserDefined26", specRow.getUserDefined26());
					summaryMap.put("TargetUserDefined27", specRow.getUserDefined27());
					summaryMap.put("TargetUserDefined28", specRow.getUserDefined28());
					summaryMap.put("TargetUserDefined29", specRow.getUserDefined29());
					summaryMap.put("TargetUserDefined30", specRow.getUserDefined30());
					summaryMap.put("TargetUserDefined31", specRow.getUserDefined31());
					summaryMap.put("TargetUserDefined32", specRow.getUserDefined32());
					summaryMap.put("TargetUserDefined33", specRow.getUserDefined33());
					summaryMap.put("TargetUserDefined34", specRow.getUserDefined34());
					summaryMap.put("TargetUserDefined35", specRow.getUserDefined35());
					summaryMap.put("TargetUserDefined36", specRow.getUserDefined36());
					summaryMap.put("TargetUserDefined37", specRow.getUserDefined37());
					summaryMap.put("TargetUserDefined38", specRow.getUserDefined38());
					summaryMap.put("TargetUserDefined39", specRow.getUserDefined39());
					summaryMap.put("TargetUserDefined40", specRow.getUserDefined40());
					summaryMap.put("TargetUserDefined41", specRow.getUserDefined41());
					summaryMap.put("TargetUserDefined42", specRow.getUserDefined42());
					summaryMap.put("TargetUserDefined43", specRow.getUserDefined43());
					summaryMap.put("TargetUserDefined44", specRow.getUserDefined44());
					summaryMap.put("TargetUserDefined45", specRow.getUserDefined45());
					summaryMap.put("TargetUserDefined46", specRow.getUserDefined46());
					summaryMap.put("TargetUserDefined47", specRow.getUserDefined47());
					summaryMap.put("TargetUserDefined48", specRow.getUserDefined48());
					summaryMap.put("TargetUserDefined49", specRow.getUserDefined49());
					summaryMap.put("TargetUserDefined50", specRow.getUserDefined50());

				} else {
					summaryMap.put("TargetUserDefined3", "");
					summaryMap.put("TargetUserDefined4", "");
					summaryMap.put("TargetUserDefined5", "");
					summaryMap.put("TargetUserDefined6", "");
					summaryMap.put("TargetUserDefined7", "");
					summaryMap.put("TargetUserDefined8", "");
					summaryMap.put("TargetUserDefined9", "");
					summaryMap.put("TargetUserDefined10", "");
					summaryMap.put("TargetUserDefined11", "");
					summaryMap.put("TargetUserDefined12", "");
					summaryMap.put("TargetUserDefined13", "");
					summaryMap.put("TargetUserDefined14", "");
					summaryMap.put("TargetUserDefined15", "");
					summaryMap.put("TargetUserDefined16", "");
					summaryMap.put("TargetUserDefined17", "");
					summaryMap.put("TargetUserDefined18", "");
					summaryMap.put("TargetUserDefined19", "");
					summaryMap.put("TargetUserDefined20", "");
					summaryMap.put("TargetUserDefined21", "");
					summaryMap.put("TargetUserDefined22", "");
					summaryMap.put("TargetUserDefined23", "");
					summaryMap.put("TargetUserDefined24", "");
					summaryMap.put("TargetUserDefined25", "");
					summaryMap.put("TargetUserDefined26", "");
					summaryMap.put("TargetUserDefined27", "");
					summaryMap.put("TargetUserDefined28", "");
					summaryMap.put("TargetUserDefined29", "");
					summaryMap.put("TargetUserDefined30", "");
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

				summaryXml.append("<row>");
				summaryXml.append("<userdata name=\"lineageData" + rowCounter + "\">").append(lineageXmlStr)
						.append("</userdata>");
				for (String summaryHeader : endToEndSummaryHeaderOrderPref.split(",")) {
					String headerId = summaryHeader.split(":")[0];

					if ("SourceColumn".equals(headerId)) {
						summaryXml.append("<cell class=\"ammGrid\" style=\"color:#FF6600;\">").append(ApplicationUtil.toValidXML(summaryMap.get(headerId).toString())).append("</cell>");
					} else if ("TargetColumn".equals(headerId)) {
						summaryXml.append("<cell class=\"ammGrid\" style=\"color:#0000FF;\">").append(ApplicationUtil.toValidXML(summaryMap.get(headerId).toString())).append("</cell>");
					} else {
						summaryXml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(summaryMap.get(headerId).toString())).append("</cell>");
					}

				}
				summaryXml.append("</row>");
			} catch (Exception e) {
				logger.debug("Exception Occured ", e);
			}

		}

	}

	/**
	 * Renders a value as a JavaScript string literal for use inside a double-quoted HTML attribute.
	 */
	private static String toJsStringAttribute(String value) {
		String quoted = JSONObject.quote(value);
		StringBuilder sb = new StringBuilder(quoted.length() + 16);
		for (int k = 0; k < quoted.length(); k++) {
			char c = quoted.charAt(k);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
