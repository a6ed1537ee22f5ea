package com.ads.api.util.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.mappingmanager.util.ExcelHandler;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingManagerUtilHelper {
    private MappingManagerUtil _mappingManagerUtil;
    private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

    public RequestStatus importMappingLegacyExcel(int projectId,int subjectId, MappingImportHelper mappingImportHelper) {
        RequestStatus requestStatus = new RequestStatus();
        String importedFileName = null;
        String projId = projectId+"";
        String subId = subjectId+"";

        MessageVo uploadResult = null;
        String aEnableHeader = "true";
        String headerStr = mappingImportHelper.getHeaderString();
        String loginUser = _mappingManagerUtil.getUserDetails().getUserId();
        MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
        if(headerStr == null){
            headerStr = "";
        }

        List<String> displayColumnHeaderList = null;

        String docPath = ApplicationUtil.APPLICATION_TEMP_PATH;
        String saveFilePath = mappingImportHelper.getFilePath();
        APIConstants.FilePathType filePathType = mappingImportHelper.getFilePathType();
        if(filePathType == APIConstants.FilePathType.RELATIVE) {
            saveFilePath = ApplicationUtil.getDocumentAbsolutePath(saveFilePath);
        }
        List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
        if(whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(saveFilePath))) {
            return new RequestStatus<String>(false,"Invalid File Format.");
        }
        LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
        if(fileFormats != null && fileFormats.containsKey(ApplicationUtil.getFileExtension(saveFilePath))) {
            return new RequestStatus<String>(false,"Invalid File Format.");
        }
        File dir = new SaferFile(saveFilePath);

        if (!dir.exists()) {
            try {
                //Create the temp folders if doesn't exist
                if (!dir.mkdirs()) {
                    requestStatus.setStatusMessage(LanguageUtil
                            .getLangProperty("English_en_US", "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")+docPath+
                            LanguageUtil
                                    .getLangProperty("English_en_US", "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")+saveFilePath+
                            LanguageUtil
                                    .getLangProperty("English_en_US", "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    return requestStatus;
                }
            } catch (Exception e) {

                requestStatus.setStatusMessage(LanguageUtil
                        .getLangProperty("English_en_US", "com.ads.mm.stb.alert.uploadfailed")+e.getMessage()+
                        LanguageUtil
                                .getLangProperty("English_en_US", "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")+saveFilePath+
                        LanguageUtil
                                .getLangProperty("English_en_US", "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                return requestStatus;

            }

        }
        try {

            boolean isSpecExisting = false;
            ArrayList<Hashtable<String, String>> dataList = null;
            if (!isSpecExisting) {
                if (saveFilePath != null && !"".equals(saveFilePath)) {


                    if (Boolean.parseBoolean(aEnableHeader)) {
                        if ("zip".equalsIgnoreCase(ApplicationUtil.getFileExtension(saveFilePath))) {
                            try (ZipFile zf = new ZipFile(saveFilePath)) {
                                for (Enumeration entries = zf.entries(); entries.hasMoreElements(); ) {
                                    ZipEntry ze = (ZipEntry) entries.nextElement();
                                    String fileName = ze.getName();
                                    String type = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                                    double size = ze.getSize();
                                    if (size > 0) {
                                        if (type.equalsIgnoreCase("xls") || type.equalsIgnoreCase("xlsx")) {

                                            if (!"".equals(headerStr)) {
                                                displayColumnHeaderList = new ExcelHandler().parseNSkipHeaderDataLegacyMaps(headerStr);

                                                ExcelHandler excelHandler = new ExcelHandler(zf.getInputStream(ze), displayColumnHeaderList, type);
                                                dataList = excelHandler.getSheetRawDataAsListLegacyMapsForEnableHdr(true, (ArrayList) displayColumnHeaderList, headerStr);
                                            } else {
                                                displayColumnHeaderList = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE".split(","));
                                                ExcelHandler excelHandler = new ExcelHandler(zf.getInputStream(ze), displayColumnHeaderList, type);
                                                dataList = excelHandler.getSheetRowDataAsListLegacyMapsForHeaderLess(true, null, headerStr);
                                            }

                                        }
                                        uploadResult = mappingHelper.uploadLegacyMapsFromExcel(dataList, projId, subId, loginUser);
                                    }
                                }
                            } catch (Exception e) {
                                logger.error(e.getMessage(), e);
                            }
                        } else {
                            if (!"".equals(headerStr)) {
                                displayColumnHeaderList = new ExcelHandler().parseNSkipHeaderDataLegacyMaps(headerStr);
                                ExcelHandler excelHandler = new ExcelHandler(saveFilePath, displayColumnHeaderList);
                                dataList = excelHandler.getSheetRawDataAsListLegacyMapsForEnableHdr(true, (ArrayList) displayColumnHeaderList, headerStr);
                            } else {//HeaderLess Spec
                                displayColumnHeaderList = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE".split(","));
                                ExcelHandler excelHandler = new ExcelHandler(saveFilePath, displayColumnHeaderList);
                                dataList = excelHandler.getSheetRowDataAsListLegacyMapsForHeaderLess(true, null, headerStr);
                            }

                            uploadResult = mappingHelper.uploadLegacyMapsFromExcel(dataList, projId, subId, loginUser);

                        }
                        if (uploadResult != null && uploadResult.getErrorMessage() != null && !"".equals(uploadResult.getErrorMessage())) {
                            requestStatus.setStatusDescription(uploadResult.getErrorMessage());
                            requestStatus.setStatusMessage(uploadResult.getErrorMessage());
                            requestStatus.setRequestSuccess(false);
                            return requestStatus;
                        }
                        if (uploadResult != null && uploadResult.getFlag() && uploadResult.getNoOfRecords().size() <= 0) {
                            requestStatus.setStatusMessage(LanguageUtil
                                    .getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapspecaresuccesuploadwithoutsql"));
                            requestStatus.setRequestSuccess(true);
                            return requestStatus;
                        } else if (uploadResult != null && uploadResult.getFlag() && uploadResult.getNoOfRecords().size() > 0) {
                            requestStatus.setStatusMessage(LanguageUtil
                                    .getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrow") + uploadResult.getNoOfRecords().toString() + "\n" + LanguageUtil
                                    .getLangProperty("English_en_US", "com.ads.mm.stb.alert.plscheckthefalgyorn"));
                            requestStatus.setRequestSuccess(true);
                            return requestStatus;
                        } else if (uploadResult != null && !uploadResult.getFlag() && uploadResult.getNoOfRecords().size() > 0) {

                            requestStatus.setStatusMessage(LanguageUtil
                                    .getLangProperty("English_en_US", "com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow") + uploadResult.getNoOfRecords().toString() + "\n" + LanguageUtil
                                    .getLangProperty("English_en_US", "com.ads.mm.stb.alert.plscheckthefalgyorn"));
                            requestStatus.setRequestSuccess(true);
                            return requestStatus;
                        } else {
                            requestStatus.setStatusMessage(LanguageUtil
                                    .getLangProperty("English_en_US", "com.ads.mm.stb.alert.erroroccruploadmapspec"));
                            requestStatus.setRequestSuccess(false);
                            return requestStatus;
                        }

                    }
                } else {
                    requestStatus.setStatusMessage("saveFilePath should not be empty or null");
                    requestStatus.setRequestSuccess(false);
                    return requestStatus;
                }

            } else {

                requestStatus.setStatusMessage(LanguageUtil
                        .getLangProperty("English_en_US", "com.ads.mm.stb.alert.unabletouploadxlsfile"));
                requestStatus.setRequestSuccess(false);
                return requestStatus;
            }
        } catch (Exception e) {
            logger.error("Exception at Upload Legacy Maps Method ", e);
            if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {

                requestStatus.setStatusMessage(e.getMessage());
            } else {

                requestStatus.setStatusMessage(LanguageUtil
                        .getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
            }
            return requestStatus;
        }
        return requestStatus;
    }
}
