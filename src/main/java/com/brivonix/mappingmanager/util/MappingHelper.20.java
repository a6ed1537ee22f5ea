package com.brivonix.mappingmanager.util;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class MappingHelper {	
	private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	
	/**
	 * This method is used to create an excel workbook of the mapping summary data,
	 * with one sheet per known tab name.
	 */
	public Workbook getMappingSummaryDataWorkbook(Map<String,List<Map<String,Object>>> mapToExport,boolean additionalFieldFlag) {
		Workbook workbook = null;
		Sheet sheet = null;
		
		try {
			workbook = new XSSFWorkbook();
			Font font = workbook.createFont();
			font.setBold(true);
			
			for (Map.Entry<String,List<Map<String,Object>>> tabName : mapToExport.entrySet()) {
				if ("Specification Details".equalsIgnoreCase(tabName.getKey())) {
					sheet = workbook.createSheet(tabName.getKey());
					List<Map<String,Object>> tabData = tabName.getValue();
					exportSpecificationDetails(sheet,tabData);
				}
				if ("User Defined Details".equalsIgnoreCase(tabName.getKey())) {
					sheet = workbook.createSheet(tabName.getKey());
					List<Map<String,Object>> tabData = tabName.getValue();
					exportUserDefinedDetails(sheet,tabData,additionalFieldFlag);
				}
				if ("Mapping Specification".equalsIgnoreCase(tabName.getKey())) {
					sheet = workbook.createSheet(tabName.getKey());
					List<Map<String,Object>> tabData = tabName.getValue();
					exportMappingSpecification(sheet,tabData);
				}
				if ("Map Spec Docs".equalsIgnoreCase(tabName.getKey())) {
					sheet = workbook.createSheet(tabName.getKey());
					List<Map<String,Object>> tabData = tabName.getValue();
					exportMappingDocumentDetails(sheet,tabData);
				}
				if ("Extended Properties".equalsIgnoreCase(tabName.getKey())) {
					sheet = workbook.createSheet(tabName.getKey());
					List<Map<String,Object>> tabData = tabName.getValue();
					exportExtendedProperties(sheet,tabData);
				}
			}
		} catch (Exception exception) {
			logger.error("Exception occured in getGlobalSearchDataWorkbook ", exception);
		}
		return workbook;
	}
	
	private void exportSpecificationDetails(Sheet sheet, List<Map<String,Object>> tabData) {
		Row row = null;
		Cell cell = null;
		short i = 0;
		Font font = sheet.getWorkbook().createFont();
		CommonDao commonDao = new CommonDao();
		
		font.setBold(true);
		CellStyle headerCellStyle = sheet.getWorkbook().createCellStyle();
		headerCellStyle.setWrapText(false);
		headerCellStyle.setFont(font);
		
		CellStyle cellStyle = sheet.getWorkbook().createCellStyle();
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(false);
		
		try {
			for (Map<String,Object> rowData : tabData ) {
				for (Map.Entry<String,Object> me : rowData.entrySet()) {
					MappingVo mappingVo = (MappingVo) me.getValue();
					Map userDefinedMap = new LinkedHashMap();
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecficname"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getMappingName()));
					userDefinedMap.put("Map Id", mappingVo.getMapId());
					userDefinedMap.put("Version", mappingVo.getMappingVersion());
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecverlab"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getVersionLabel()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecdesc"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getMappingDesc()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecsqlqry"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getSourceExtractQuery()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecsqlquerydesc"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getSourceQueryDesc()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.tm.tgtudstrtgy"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getTargetUpdateStrategyNotes()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspeccreateby"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getCreatedBy()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspeccreatedttime"), commonDao.getFormatedDate(mappingVo.getCreateDateTime()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecmodifyby"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getLastUpdatedBy()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecmodifydttime"), commonDao.getFormatedDate(mappingVo.getLastUpdateDateTime()));
					
					createRowsCellsForUserDefinedTabs(i, sheet, userDefinedMap, cellStyle);
				}
				
			}
			
			sheet.setColumnWidth(0, 5500);
			sheet.setColumnWidth(1, 20500);
		} catch (Exception e) {
			logger.error("Exception occured in method:fillSheetData ", e);
		}
	}		
	
	private void exportUserDefinedDetails(Sheet sheet, List<Map<String,Object>> tabData,boolean additionalFieldFlag) {
		Row row = null;
		Cell cell = null;
		Font font = sheet.getWorkbook().createFont();
		short i = 0, j = 24;
		
		font.setBold(true);
		CellStyle headerCellStyle = sheet.getWorkbook().createCellStyle();
		headerCellStyle.setWrapText(false);
		headerCellStyle.setFont(font);
		
		CellStyle cellStyle = sheet.getWorkbook().createCellStyle();
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(false);
		
		try {
			int rowIndex = 1;
			if (!additionalFieldFlag) {
				j=4;
			}
			
			for (Map<String,Object> rowData : tabData ) {
				for (Map.Entry<String,Object> me : rowData.entrySet()) {
					MappingVo mappingVo = (MappingVo) me.getValue();
					Map userDefinedMap = new LinkedHashMap();
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecuserdefined1"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes1()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecuserdefined2"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes2()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecuserdefined3"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes3()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecuserdefined4"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes4()));
					
					if (additionalFieldFlag) {
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined1"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField1()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined2"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField2()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined3"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField3()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined4"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField4()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined5"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField5()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined6"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField6()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined7"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField7()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined8"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField8()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined9"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField9()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined10"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField10()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined11"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField11()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined12"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField12()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined13"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField13()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined14"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField14()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined15"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField15()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined16"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField16()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined17"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField17()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined18"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField18()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined19"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField19()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined20"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField20()));
					}
					
					Map userDefinedMap5 = new LinkedHashMap();
					
					userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecuserdefined5"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes5()));
					
					if (additionalFieldFlag) {
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined1"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField21()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined2"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField22()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined3"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField23()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined4"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField24()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined5"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField25()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined6"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField26()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined7"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField27()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined8"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField28()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined9"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField29()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined10"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField30()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined11"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField31()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined12"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField32()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined13"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField33()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined14"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField34()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined15"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField35()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined16"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField36()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined17"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField37()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined18"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField38()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined19"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField39()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined20"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField40()));						
					}
					
					createRowsCellsForUserDefinedTabs(i, sheet, userDefinedMap, cellStyle);
					createRowsCellsForUserDefinedTabs(j, sheet, userDefinedMap5, cellStyle);
				}
				
			}
			
			sheet.setColumnWidth(0, 5500);
			sheet.setColumnWidth(1, 20500);
		} catch (Exception e) {
			logger.error("Exception occured in method:fillSheetData ", e);
		}
	}
}
