package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.quarazo.jgrapht.engine.MetadataLineageEngine;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemEnvironmentHelper{
	private static final Logger logger=LogManager.getLogger(SystemEnvironmentHelper.class);


	private UserDetails userDetails;



	/**
	 * Writes the workbook under the SDI export temp folder. It returns only the generated file
	 * name, not the full path, or "" if writing failed.
	 */
	public String generateSDIFile(Workbook wb) {
		String tempFilePath=ApplicationUtil.APPLICATION_TEMP_PATH+"SDI"+ApplicationUtil.AMM_FILE_SEPERATOR+"Export"+ApplicationUtil.AMM_FILE_SEPERATOR;
		// The millisecond timestamp keeps successive export file names apart.
		String fileName="SDIExportReport"+System.currentTimeMillis()+".xlsx";
		FileOutputStream fos=null;
		File dirs=new SaferFile(tempFilePath);
		// A failed mkdirs is only logged at debug level. The FileOutputStream below then fails and
		// the method returns "".
		if (!dirs.exists()){
			boolean createFile=dirs.mkdirs();
			if(!createFile){
				logger.debug("Failed to create directory");
			}
		}
		try {
			fos=new FileOutputStream(new File(tempFilePath+fileName));
			wb.write(fos);
			fos.close();
		}
		catch(Exception ex){
			logger.error("Exception occurred in method generateSDIFile",ex);
			return "";
		}
		finally{
			// Closes the stream on the exception path. On success it runs after the explicit
			// close.
			ApplicationUtil.closeOutputStream(fos);
		}
		return fileName;

	}

	/**
	 * Same flow as generateSDIFile, but under the IMPACT_ANALYSIS export folder.
	 */
	public String generateImpactAnalysisExportFile(SXSSFWorkbook wb) {
		String tempFilePath=ApplicationUtil.APPLICATION_TEMP_PATH+"IMPACT_ANALYSIS"+ApplicationUtil.AMM_FILE_SEPERATOR+"Export"+ApplicationUtil.AMM_FILE_SEPERATOR;
		String fileName="ImpactAnalysisExport"+System.currentTimeMillis()+".xlsx";
		FileOutputStream fos=null;
		File dirs=new SaferFile(tempFilePath);
		if (!dirs.exists()){
			boolean createFile=dirs.mkdirs();
			if(!createFile){
				logger.debug("Failed to create directory");
			}
		}
		try {
			fos=new FileOutputStream(new File(tempFilePath+fileName));
			wb.write(fos);
			fos.close();
		}
		catch(Exception ex){
			logger.error("Exception occurred in method generateImpactAnalysisExportFile", ex);
			return "";
		}
		finally{
			ApplicationUtil.closeOutputStream(fos);
		}
		return fileName;

	}

	public SXSSFWorkbook exportImpactAnalysisReport(String systemName, String environmentName,  String tableName, String actualTableName, String columnName, String projectIds, String assetType)  {
		// SXSSFWorkbook streams rows to temporary storage and keeps only a window of recent rows
		// in memory. This is what makes million-row sheets feasible.
		SXSSFWorkbook wb=new SXSSFWorkbook();
		Map<Integer,String[]> allMapSubProjNames = new HashMap<>();
		// Without userDetails an empty map is passed, so mapping project and subject names are not
		// resolved from it.
		if(userDetails != null) {
			SystemEnvironmentDao systemenvDao =  new SystemEnvironmentDao(userDetails);
			allMapSubProjNames= systemenvDao.getAllMapProjectSubjectNameByMapSeqIdForAllLevels();
		}
		try{
			Map<String,Map<Long,JSONObject>> upStreamData;
			Map<String,Map<Long,JSONObject>> downStreamData;
			switch(assetType){
				case "COLUMN" : 
					// Upstream sheets are filled from FORWARD lineage and Downstream sheets from
					// REVERSE lineage. The key array grows with the level, from system alone up to
					// system, environment, table and column.
					upStreamData=MetadataLineageEngine.getImpactAnalysisExportData(SMNode.SMNodeType.COLUMN, APIConstants.LineageType.FORWARD, new String[]{systemName,environmentName,tableName,columnName},projectIds,userDetails,allMapSubProjNames); 
				    downStreamData=MetadataLineageEngine.getImpactAnalysisExportData(SMNode.SMNodeType.COLUMN, APIConstants.LineageType.REVERSE, new String[]{systemName,environmentName,tableName,columnName},projectIds,userDetails,allMapSubProjNames);
					break;
				case "TABLE" : 
					upStreamData=MetadataLineageEngine.getImpactAnalysisExportData(SMNode.SMNodeType.TABLE, APIConstants.LineageType.FORWARD, new String[]{systemName,environmentName,tableName},projectIds,userDetails,allMapSubProjNames); 
				    downStreamData=MetadataLineageEngine.getImpactAnalysisExportData(SMNode.SMNodeType.TABLE, APIConstants.LineageType.REVERSE, new String[]{systemName,environmentName,tableName},projectIds,userDetails,allMapSubProjNames);
					break;
				case "ENVIRONMENT" : 
					upStreamData=MetadataLineageEngine.getImpactAnalysisExportData(SMNode.SMNodeType.ENVIRONMENT, APIConstants.LineageType.FORWARD, new String[]{systemName,environmentName},projectIds,userDetails,allMapSubProjNames); 
				    downStreamData=MetadataLineageEngine.getImpactAnalysisExportData(SMNode.SMNodeType.ENVIRONMENT, APIConstants.LineageType.REVERSE, new String[]{systemName,environmentName},projectIds,userDetails,allMapSubProjNames);
					break;
				case "SYSTEM" : 
					upStreamData=MetadataLineageEngine.getImpactAnalysisExportData(SMNode.SMNodeType.SYSTEM, APIConstants.LineageType.FORWARD, new String[]{systemName},projectIds,userDetails,allMapSubProjNames); 
				    downStreamData=MetadataLineageEngine.getImpactAnalysisExportData(SMNode.SMNodeType.SYSTEM, APIConstants.LineageType.REVERSE, new String[]{systemName},projectIds,userDetails,allMapSubProjNames);
					break;
					default : throw new RuntimeException("Object Not Found");
			}
			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(true);

			XSSFCellStyle headerCellStyle = (XSSFCellStyle) wb.createCellStyle();
			headerCellStyle.setWrapText(true);
			headerCellStyle.setLocked(true);

			XSSFColor color = new XSSFColor(new Color(39, 170, 225));
			headerCellStyle.setFillForegroundColor(color);
			headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
			headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			Font font = wb.createFont();
			font.setBold(true);
			font.setColor(IndexedColors.WHITE.getIndex());
			headerCellStyle.setFont(font);

			String[] sysHeader={"SNo","Impacted Systems","Project","Subject","Mapping"};
			String[] envHeader={"SNo","System","Impacted Environments","Project","Subject","Mapping"};
			String[] tabHeader={"SNo","System","Environment","Impacted Tables","Project","Subject","Mapping"};
			String[] colHeader={"SNo","System","Environment","Table","Impacted Columns","Project","Subject","Mapping"};

			String[] bgmAssetHeader={"SNo","Asset Name", "Definition", "Description", "Catalog Name", "Catalog Hierarchy"};
			String[] businessrulesheader = {"SNo","Project Name", "Mapping Name", "Source System", "Source Environment", "Source Table", "Column Name", "Business Rule", "Extended Business Rule", "Target Table", "Target Environment", "Target System"};
			String[] sqlextractheader= {"SNo","Project Name", "Mapping Name", "Source Extract SQL"};
			String[] lookupheader= {"SNo","Project Name", "Mapping Name", "Source System", "Source Environment", "Source Table", "Column Name", "Lookup Condition", "Lookup On", "Lookup Reference", "Target Table", "Target Environment", "Target System"};

			long from=0;
			long to=1000000;

			loadSheet(wb,"System Upstream",sysHeader,headerCellStyle,upStreamData.get("SYS_IMPACTS"),"SYSTEM",from,to);
			loadSheet(wb,"System Downstream",sysHeader,headerCellStyle,downStreamData.get("SYS_IMPACTS"),"SYSTEM",from,to );
			loadSheet(wb,"Environment Upstream",envHeader,headerCellStyle,upStreamData.get("ENV_IMPACTS"),"ENVIRONMENT",from,to);
			loadSheet(wb,"Environment Downstream",envHeader,headerCellStyle,downStreamData.get("ENV_IMPACTS"),"ENVIRONMENT",from,to);
			loadSheet(wb,"Table Upstream",tabHeader,headerCellStyle,upStreamData.get("TAB_IMPACTS"),"TABLE",from,to);
			loadSheet(wb,"Table Downstream",tabHeader,headerCellStyle,downStreamData.get("TAB_IMPACTS"),"TABLE",from,to);



			// Column impacts are split into pages of at most pageSize rows, one sheet per page
			long columnImpactSize=upStreamData.get("COL_IMPACTS").size();
			long i=0;
			// 1,000,000 data rows plus the header row stay under the 1,048,576-row limit of an
			// .xlsx sheet.
			long pageSize=1000000;
			while(i<columnImpactSize){
				// Splits the map into 1-based inclusive ranges of at most pageSize entries, one
				// sheet per range. For 2,500,000 entries this gives 1-1000000, 1000001-2000000 and
				// 2000001-2500000. For exactly 1,000,000 entries it takes the else branch once and
				// gives 1-1000000.
				if(i+pageSize>columnImpactSize){from=i+1;i=columnImpactSize;to=i;}else{i+=pageSize;from=(i-pageSize)+1;to=i;}
				loadSheet(wb,"Column Upstream",colHeader,headerCellStyle,upStreamData.get("COL_IMPACTS"),"COLUMN",from,to);
			}

			columnImpactSize=downStreamData.get("COL_IMPACTS").size();
			i=0;
			pageSize=1000000;
			while(i<columnImpactSize){
				if(i+pageSize>columnImpactSize){from=i+1;i=columnImpactSize;to=i;}else{i+=pageSize;from=(i-pageSize)+1;to=i;}
				loadSheet(wb,"Column Downstream",colHeader,headerCellStyle,downStreamData.get("COL_IMPACTS"),"COLUMN",from,to );
			}

			// The paging loop never runs for an empty map, so this adds the header-only sheet. The
			// empty map makes the leftover from/to values irrelevant.
			if(upStreamData.get("COL_IMPACTS").size()==0)
				loadSheet(wb,"Column Upstream",colHeader,headerCellStyle,upStreamData.get("COL_IMPACTS"),"COLUMN", from, to);

			if(downStreamData.get("COL_IMPACTS").size()==0)
				loadSheet(wb,"Column Downstream",colHeader,headerCellStyle,downStreamData.get("COL_IMPACTS"),"COLUMN", from, to);

			/* BGM Implementation */
			SystemEnvironmentDao sysEnvDao = new SystemEnvironmentDao(this.userDetails);
			JSONObject jsonDQScore_sdiDetails = sysEnvDao.getDQScoreDetailsByObjectNameWithActualTabelName(systemName,environmentName,tableName,actualTableName,columnName,assetType);
			// Association sheets need "objectid" and "objectTypeid" from the DAO result. getString
			// throws if either is missing, ending the export at this point.
			JSONObject bgmAssociationCount = getAssociatedBusinessAssetsCountForMetadata(jsonDQScore_sdiDetails.getString("objectid"), jsonDQScore_sdiDetails.getString("objectTypeid"));	
			JSONArray customObjectsCountArray = bgmAssociationCount.getJSONArray("CUSTOM_OBJECTS");

			// A business asset sheet is added only when its count is above zero. This keeps empty
			// Terms, Policy and Rules tabs out of the file.
			if(bgmAssociationCount.getInt("BT_COUNT") > 0) {
				JSONArray associatedTermsArray = getAssociatedBusinessAssetsForMetadata(jsonDQScore_sdiDetails.getString("objectid"), jsonDQScore_sdiDetails.getString("objectTypeid"), AMMObjectTypes.BGM_TERM_ID);
				loadSheetBGMAssociation(wb, "Associated Terms", bgmAssetHeader, headerCellStyle, associatedTermsArray);
			}
			if(bgmAssociationCount.getInt("BP_COUNT") > 0) {
				JSONArray associatedPolicyArray = getAssociatedBusinessAssetsForMetadata(jsonDQScore_sdiDetails.getString("objectid"), jsonDQScore_sdiDetails.getString("objectTypeid"), AMMObjectTypes.BGM_POLICY_ID);
				loadSheetBGMAssociation(wb, "Associated Policy", bgmAssetHeader, headerCellStyle, associatedPolicyArray);
			}
			if(bgmAssociationCount.getInt("BR_COUNT") > 0) {
				JSONArray associatedRulesArray = getAssociatedBusinessAssetsForMetadata(jsonDQScore_sdiDetails.getString("objectid"), jsonDQScore_sdiDetails.getString("objectTypeid"), AMMObjectTypes.BGM_RULE_ID);
				loadSheetBGMAssociation(wb, "Associated Rules", bgmAssetHeader, headerCellStyle, associatedRulesArray);
			}
			// Each custom object type with associations gets its own sheet, named after
			// OBJECT_NAME plus its row count.
			for(int x = 0; x < customObjectsCountArray.length(); x++) {
				JSONObject customObj = customObjectsCountArray.getJSONObject(x);
				if(customObj.getInt("COUNT") > 0) {
					JSONArray customObjData = getAssociatedBusinessAssetsForMetadata(jsonDQScore_sdiDetails.getString("objectid"), jsonDQScore_sdiDetails.getString("objectTypeid"), customObj.getString("OBJECT_TYPE_ID"));
					loadSheetBGMAssociation(wb, customObj.getString("OBJECT_NAME"), bgmAssetHeader, headerCellStyle, customObjData);
				}
			}
			
			// Transformation rule, extract SQL and lookup sheets apply only to tables and columns.
			// They are queried by actualTableName rather than tableName, and added only when
			// non-empty.
			if(assetType.equalsIgnoreCase("TABLE")||assetType.equalsIgnoreCase("COLUMN")) {
				JSONArray businessRuleArray = getOtherImpactgrid(systemName,environmentName,actualTableName,columnName,assetType,"businessrulesgrid", null);
				JSONArray sourceExtractSqlArray = getOtherImpactgrid(systemName,environmentName,actualTableName,columnName,assetType,"sourceextractsqlgrid", null);
				JSONArray lookUpArray = getOtherImpactgrid(systemName,environmentName,actualTableName,columnName,assetType,"lookupsgrid", null);
				if(businessRuleArray.length() > 0) 
					loadSheetOtherImpacts(wb, "Transformation Rules", businessrulesheader,headerCellStyle,businessRuleArray);
				if(sourceExtractSqlArray.length() > 0)
					loadSheetOtherImpacts(wb, "Source Extract SQL", sqlextractheader,headerCellStyle,sourceExtractSqlArray);
				if(lookUpArray.length() > 0) 
					loadSheetOtherImpacts(wb, "Lookups", lookupheader,headerCellStyle,lookUpArray);
			}
		}catch(Exception e){
			logger.error("Exception occurred in method exportImpactAnalysisReport",e);
		}
		return wb;
	}


	/**
	 * Writes one header row and then the entries at positions from..to of sheetDataMap as data
	 * rows. Throws on duplicate sheet names or missing JSON keys.
	 */
	public void loadSheet(SXSSFWorkbook wb,String sheetName,String[] headers,XSSFCellStyle cs,Map<Long,JSONObject> sheetDataMap,String assetType,long from,long to) throws Exception{
		String sizeValue;
		if(!assetType.equals("COLUMN"))
			sizeValue="("+sheetDataMap.size()+")";
		else
			sizeValue=sheetDataMap.size()>1000000?"("+from+"-"+to+")":"("+sheetDataMap.size()+")";

		Sheet sheet = wb.createSheet(sheetName+sizeValue);
		sheet.setDefaultColumnWidth(40);
		Row headerRow = sheet.createRow(0);

		XSSFCellStyle dataCellStyle2 = (XSSFCellStyle) wb.createCellStyle();
		dataCellStyle2.setAlignment(HorizontalAlignment.CENTER);
		Font font = wb.createFont();
		font.setBold(true);
		font.setColor(IndexedColors.LIGHT_BLUE.getIndex());
		dataCellStyle2.setFont(font);

		XSSFCellStyle dataCellStyle = (XSSFCellStyle) wb.createCellStyle();
		dataCellStyle.setAlignment(HorizontalAlignment.CENTER);

		int headerPosition=0;
		for (String headerName:headers){
			Cell currentSheetCell = headerRow.createCell(headerPosition++);
			currentSheetCell.setCellType(CellType.STRING);
			currentSheetCell.setCellStyle(cs);
			currentSheetCell.setCellValue(headerName);
		}
		// rowIndex restarts at 1 on every sheet, so SNo counts from 1 on each page instead of
		// continuing the range.
		int rowIndex=1;
		int loopIndex=1;

		// loopIndex is the 1-based position in keySet order, and only positions from..to are
		// written. Paging works because every page walks the same unmodified map in the same
		// order. Each page still walks the whole map.
		for(Long key : sheetDataMap.keySet()){
			if (loopIndex>=from && loopIndex<=to){
				int columnIndex=0;
				JSONObject uniqueImpactObj = sheetDataMap.get(key);
				Row dataRow = sheet.createRow(rowIndex);
				Cell dataCell;
				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(rowIndex);
				dataCell.setCellStyle(dataCellStyle);
				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				// JSONObject.get throws when a key is absent, which aborts the whole sheet load. A
				// JSON null is written as the text "null".
				dataCell.setCellValue(uniqueImpactObj.get("systemname").toString());
				if(assetType.equals("SYSTEM")){dataCell.setCellStyle(dataCellStyle2);}
				else{dataCell.setCellStyle(dataCellStyle);}

				// The cells written here must line up with the header array chosen for assetType.
				// They cover the system, then environment, table and column as the level requires,
				// then project, subject and mapping. Bold light-blue marks the impacted level's
				// own column.
				if(assetType.equals("COLUMN")||assetType.equals("TABLE")||assetType.equals("ENVIRONMENT")){
					dataCell = dataRow.createCell(columnIndex++);
					dataCell.setCellType(CellType.STRING);
					dataCell.setCellValue(uniqueImpactObj.get("environmentname").toString());
					if(assetType.equals("ENVIRONMENT")){dataCell.setCellStyle(dataCellStyle2);}
					else{dataCell.setCellStyle(dataCellStyle);}

				}

				if(assetType.equals("COLUMN")||assetType.equals("TABLE")){
					dataCell = dataRow.createCell(columnIndex++);
					dataCell.setCellType(CellType.STRING);
					dataCell.setCellValue(uniqueImpactObj.get("tablename").toString());
					if(assetType.equals("TABLE")){dataCell.setCellStyle(dataCellStyle2);}
					else{dataCell.setCellStyle(dataCellStyle);}
				}
				if(assetType.equals("COLUMN")){
					dataCell = dataRow.createCell(columnIndex++);
					dataCell.setCellType(CellType.STRING);
					dataCell.setCellValue(uniqueImpactObj.get("columnname").toString());
					dataCell.setCellStyle(dataCellStyle2);
				}


				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("project").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("subjectarea").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("mapping").toString());
				dataCell.setCellStyle(dataCellStyle);
				rowIndex++;
			}
			loopIndex++;
		}
	}

	/**
	 * Writes every associated asset as one row under the given headers. The sheet name carries the
	 * array length, for example "Associated Terms (3)".
	 */
	public void loadSheetBGMAssociation(Workbook wb, String sheetName, String[] headers, XSSFCellStyle cs, JSONArray associatedAssetArray) throws Exception{
		Sheet sheet = wb.createSheet(sheetName+" ("+associatedAssetArray.length()+")");
		sheet.setDefaultColumnWidth(40);
		Row headerRow = sheet.createRow(0);

		XSSFCellStyle dataCellStyle2 = (XSSFCellStyle) wb.createCellStyle();
		dataCellStyle2.setAlignment(HorizontalAlignment.CENTER);
		Font font = wb.createFont();
		font.setBold(true);
		font.setColor(IndexedColors.LIGHT_BLUE.getIndex());
		dataCellStyle2.setFont(font);

		XSSFCellStyle dataCellStyle = (XSSFCellStyle) wb.createCellStyle();
		dataCellStyle.setAlignment(HorizontalAlignment.CENTER);

		int headerPosition=0;
		for (String headerName:headers){
			Cell currentSheetCell = headerRow.createCell(headerPosition++);
			currentSheetCell.setCellType(CellType.STRING);
			currentSheetCell.setCellStyle(cs);
			currentSheetCell.setCellValue(headerName);
		}
		int rowIndex=1;

		// Each object must carry all five keys read below, or the sheet stops partway with a
		// JSONException.
		for(int k=0; k<associatedAssetArray.length(); k++){

			int columnIndex=0;
			JSONObject uniqueImpactObj = associatedAssetArray.getJSONObject(k);
			Row dataRow = sheet.createRow(rowIndex);
			Cell dataCell;
			dataCell = dataRow.createCell(columnIndex++);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue(rowIndex);
			dataCell.setCellStyle(dataCellStyle);
			dataCell = dataRow.createCell(columnIndex++);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue(uniqueImpactObj.get("assetname").toString());
			dataCell.setCellStyle(dataCellStyle2);


			dataCell = dataRow.createCell(columnIndex++);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue(uniqueImpactObj.get("defination").toString());
			dataCell.setCellStyle(dataCellStyle);

			dataCell = dataRow.createCell(columnIndex++);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue(uniqueImpactObj.get("description").toString());
			dataCell.setCellStyle(dataCellStyle);

			dataCell = dataRow.createCell(columnIndex++);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue(uniqueImpactObj.get("catalogname").toString());
			dataCell.setCellStyle(dataCellStyle);

			dataCell = dataRow.createCell(columnIndex++);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue(uniqueImpactObj.get("cataloghierarchy").toString());
			dataCell.setCellStyle(dataCellStyle);
		
			rowIndex++;
		}
	}
}
