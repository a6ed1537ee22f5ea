package com.brivonix.mappingmanager.util;
import com.ads.api.util.EmailUtil;
import com.ads.forms.MappingManagerForm;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.InformaticaJAXB.MappingSpecificationListVoInformatica;
import com.brivonix.exceptions.DaoException;
import com.brivonix.jaxb.dstgreverse.DataStageRevEngineer;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class MappingHelper {


    private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
   
    
    private UserDetails userDetails;

   

    
    
    public String insertMappingSpecificationListVo(MappingSpecificationListVoInformatica mappinSpecificListVo, String projectId, String subId, String addFlag, String deleteMap, String createdBy) throws DaoException, Exception {
        
    	String mapId = null;
        
    	try {
            
            List<com.brivonix.InformaticaJAXB.SourceVo> sourceList = mappinSpecificListVo.getSourceVo();
            List<com.brivonix.InformaticaJAXB.TargetVo> targetList = mappinSpecificListVo.getTargetVo();
            subId = (subId == null || subId.equalsIgnoreCase("null") || subId.length() == 0) ? "-1" : subId;
            
            MappingVo mappingVo = mappinSpecificListVo.getMappingVo();
            MappingDao mappingDao = new MappingDao();
            
            mappingVo.setProjId(projectId);
            mappingVo.setSubjId(subId);
            mappingVo.setAddFlag(addFlag);
            mappingVo.setCreatedBy(createdBy);
            
            if (deleteMap.equalsIgnoreCase("deletemap")) { //if the map exists in additional library and the user wants to overried it
                String holeString = mappingDao.getMapId(mappingVo.getMappingName(), projectId, subId);
                String mapAray[] = holeString.split(":");
                String mapId1 = mapAray[0];
                String version = mapAray[1];
                boolean flagger = false;
                RequestStatus requestStatus = null;
                
                if (!"0".equals(mapId1)) {
                    requestStatus = mappingDao.deleteMap(mapId1, projectId, version);
                  
                    if (requestStatus.isRequestSuccess()) {
                        flagger = true; //map deleted
                        MappingLineageSync.syncLineage(0, null);
                    }
                }
                
                if (("0".equals(mapId1) && flagger != true) || flagger == true) {
                    
                    if ("1.00".equalsIgnoreCase(version) || "null".equals(version)) {
                        mappingVo.setMappingVersion("1.00");
                    } else {
                        mappingVo.setMappingVersion(version);
                    }
                    mapId = mappingDao.insertMapMaxVersion(mappingVo);
                    List mapList = mappingDao.insertInformaticaMapList(sourceList, targetList, createdBy);
                    mappingDao.insertMapspec(mapList, projectId, mapId);
                }
            } else {
                
                String mapName = mappingVo.getMappingName();
                
                if (mapName != null && mapName.length() > 0) {
                    mapName = mappingDao.getMapNameByProjNSubId(mapName, projectId, subId);
                    
                    if (mapName != null && mapName.length() > 0) {
                        /*throw  the Appropriate Exception that will inform the user that the mapname
				 * already exists*/
                        throw new DaoException("MapName already exists    " + mapName);
                    }
                }
                
                
                RequestStatus retRS = mappingDao.insertMap(mappingVo);
                mapId = retRS.getId();
                addMapAssignment(projectId, mapId, createdBy);
                List mapList = mappingDao.insertInformaticaMapList(sourceList, targetList, createdBy);
                mappingDao.insertMapspec(mapList, projectId, mapId);
            }
        } catch (DaoException e) {
            throw e;
        }
        
        return mapId;
    }    
    
    public String insertMappingDetailsDstgReverse(String saveFilePath, String projectId, String subId, String addFlag, String deleteMap, String createdBy) throws DaoException, Exception {

        String mapId = null;
     
        DataStageRevEngineer dstgRevEng = new DataStageRevEngineer();
        try {
            subId = (subId == null || subId.equalsIgnoreCase("null") || subId.length() == 0) ? "-1" : subId;
            String mapName = dstgRevEng.generateDSMappings(saveFilePath);
            MappingVo mappingVo = new MappingVo();            
            MappingDao mappingDao = new MappingDao();
            
            mappingVo.setMappingName(mapName);
            mappingVo.setProjId(projectId);
            mappingVo.setSubjId(subId);
            mappingVo.setAddFlag(addFlag);
            mappingVo.setCreatedBy(createdBy);
            
            if (deleteMap.equalsIgnoreCase("deletemap")) {//if the map exists in additional library and the user wants to overried it
                String holeString = mappingDao.getMapId(mappingVo.getMappingName(), projectId, subId);
                String mapAray[] = holeString.split(":");
                String mapId1 = mapAray[0];
                String version = mapAray[1];
                boolean flagger = false;
                RequestStatus requestStatus = null;
                
                if (!"0".equals(mapId1)) {
                    requestStatus = mappingDao.deleteMap(mapId1, projectId, version);
                    
                    if (requestStatus.isRequestSuccess()) {
                        flagger = true; //map deleted
                    }
                    
                }
                
                if (("0".equals(mapId1) && !flagger) || flagger) {
                    
                    if ("1.00".equalsIgnoreCase(version) || "null".equals(version)) {
                        mappingVo.setMappingVersion("1.00");
                    } else {
                        mappingVo.setMappingVersion(version);
                    }
                    mapId = mappingDao.insertMapMaxVersion(mappingVo);
                }
            } else {
                
                mapName = mappingVo.getMappingName();
                
                if (mapName != null && mapName.length() > 0) {
                    mapName = mappingDao.getMapNameByProjNSubId(mapName, projectId, subId);
                    if (mapName != null && mapName.length() > 0) {
                        throw new DaoException("MapName already exists    " + mapName);
                    }
                }
                
              
                RequestStatus retRS = mappingDao.insertMap(mappingVo);
                mapId = retRS.getId();
                addMapAssignment(projectId, mapId, createdBy);
            }
            
           
        } catch (DaoException e) {
            throw e;
        }
        
        boolean flag = dstgRevEng.fillMappingSpec((mapId != null ? Integer.parseInt(mapId) : 0), Integer.parseInt(projectId), createdBy);
        if (flag) {
            return mapId;
        }

        return "";
    }
    
    
    public boolean editLevelOfEffort(MappingVo mappingVo) {

        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
            return mappingSpecDao.editLevelOfEffort(mappingVo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }    
    
  
    public void setMapChangeLog(String changeLog, String mapId, String loginUser){
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try {
            mapSpecDao.setMapChangeLog(changeLog, mapId, loginUser);
        } catch (DaoException ex) {
            logger.error(ex.getMessage());
        }
    }

    public List getMapChangeLogList(String mapId, String loginUser) {
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try {
            return mapSpecDao.getMapChangeLogList(mapId, loginUser);
        } catch (DaoException ex) {
            logger.error(ex.getMessage());
        }
        return null;
    }
    
    public void updateMapChangeLog(String oldChangeLog, String newChangeLog, String changeLogId, String mapId, String loginUser) {
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try {
            mapSpecDao.updateMapChangeLog(oldChangeLog,newChangeLog,changeLogId,mapId,loginUser);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
    }

    public void setMapChangeLogList(List mapChangeLogList, String mapId, String loginUser) {
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try {
            mapSpecDao.setMapChangeLogList(mapChangeLogList, mapId, loginUser);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
    }    

    public void deleteChangeLogsForSpecificMap(String mapId, String loginUser) {
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try {
            mapSpecDao.deleteChangeLogsForSpecificMap(mapId, loginUser);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
    }

    public Workbook exportChangeLogForMap(String mapid) {
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try {
            return mapSpecDao.exportChangeLogForMapToExcel(mapid);
        } catch (Exception ex) {
            logger.error("Error exporting data to Excel", ex);
            return new XSSFWorkbook();
        }
    }
    
    public Workbook exportChangeLogForProject(String projId) {
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try {
            return mapSpecDao.exportChangeLogForProjectToExcel(projId);
        } catch (Exception ex) {
            logger.error("Error exporting data to Excel", ex);
            return new XSSFWorkbook();
        }
    }
    
    public Workbook exportChangeLogForSubject(String subjectId) {
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try {
            return mapSpecDao.exportChangeLogForSubjectToExcel(subjectId);
        } catch (Exception ex) {
            logger.error("Error exporting data to Excel", ex);
            return new XSSFWorkbook();
        }
    }    

    public String getPsudoCodeByTransName(String transName) {
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try{
            return mapSpecDao.getPsudoCodeByTransName(transName);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
        return null;
    }

    public String getIntededDescByTransName(String transName) {
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try{
            return mapSpecDao.getIntededDescByTransName(transName);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
        return null;
    }    
    
    public StringBuilder getParentPathForSubject(int subId, int projId){
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
            return mappingSpecDao.getParentPathForSubject(subId, projId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return null;
        }


    }

    public String projectNewBaseline(String projectId, String projectLevelVersiolnLabel, String changeDesc, String loginUser) {
        // Uses the userDetails field; loginUser is not passed on
        MappingDao mappingDao = new MappingDao();
        try {
            return mappingDao.projectNewBaseline(projectId, projectLevelVersiolnLabel, changeDesc, userDetails);
        } catch (Exception e) {
            logger.debug("Exception Occured", e);
            return null;
        }
    }

    public boolean exportLanguageProperties(String filePath, String language){
        MappingDao mappingDao = new MappingDao();
        try {
            return mappingDao.exportLanguageProperties(filePath,language);
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean importLanguageProperties(Properties properties, String language, HashMap<String,HashMap> _hmAllLangsHelper){
        MappingDao mappingDao = new MappingDao();
        try {
            return mappingDao.importLanguageProperties(properties,language,_hmAllLangsHelper);
        } catch (Exception ex) {
            return false;
        }
    }
     
    public List exportMapSpecifications(String projId, String mapId, String mapName, String mapVersion, String projName,
            String subjectName, String parentPath, String exportOption, int count,
            HashMap<String, String> hmActualColsList, List<String> visibleColsList) {
        
        MappingDao mapDAO = new MappingDao();
        try {
            ArrayList mappingList = new ArrayList();
            List<String> gridHeaderList = new ArrayList<String>();

            if (exportOption.equalsIgnoreCase("ExportintoSingleSheet")) {
                gridHeaderList.add("PROJECT_NAME");
                gridHeaderList.add("SUBJECT_NAME");
                gridHeaderList.add("SUBJECT_HIERARCHY");
                gridHeaderList.add("MAP_VERSION");
                gridHeaderList.add("MAP_NAME");
            } else if (exportOption.equalsIgnoreCase("ExportAll")) {
                gridHeaderList.add("MAP_NAME");
            }

            gridHeaderList.addAll(ApplicationUtil.excelHeaderList(visibleColsList));

            if (count == 0) {
                mappingList.add(gridHeaderList);
            }
            
            mappingList.addAll(mapDAO.exportMapSpecifications(projId, mapId, mapName, mapVersion, projName, subjectName, parentPath, exportOption, count, hmActualColsList, visibleColsList));

            return mappingList;
        } catch (DaoException e) {
            return null;
        }

    }    
    
 
    public Properties getEmailPropertyDetails() {

        MappingDao mapDAO = new MappingDao();
        Properties emailProperties = null;

        try {
            emailProperties = mapDAO.getEmailPropertyDetails();
            String emailPwd = emailProperties.getProperty("FROM_EMAIL_PWD");
            CryptoLibrary cryptolibrary = new CryptoLibrary();
            String decryptPassword = cryptolibrary.decrypt(emailPwd);
            emailProperties.setProperty("FROM_EMAIL_PWD", decryptPassword);
            return emailProperties;
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return new Properties();
    }
    
    public RequestStatus saveEmailPassword(Properties emailProperties) {
        MappingDao mapDAO = new MappingDao();

        try { 
            String emailPwd = emailProperties.getProperty("FROM_EMAIL_PWD");
            CryptoLibrary cryptolibrary = new CryptoLibrary();
            String encryptPassword = cryptolibrary.encrypt(emailPwd);
            emailProperties.setProperty("FROM_EMAIL_PWD", encryptPassword);
            RequestStatus requestStatus = mapDAO.saveEmailPassword(emailProperties);
            
            if(requestStatus.isRequestSuccess()){
                EmailUtil.initEmailService();
            }
            return requestStatus;
        } catch (Exception e) {
            logger.error(e.getMessage());
            return RequestStatus.FAILURE;
        }
    }
    
    public RequestStatus saveEmailDetails(Properties emailProperties) {
        String emailUseSSL = emailProperties.getProperty("EMAIL_USE_SSL");
        String emailUseTSL = emailProperties.getProperty("EMAIL_USE_TSL");

        emailUseSSL = "0".equalsIgnoreCase(emailUseSSL) ? "false" : "true";
        emailUseTSL = "0".equalsIgnoreCase(emailUseTSL) ? "false" : "true";

        emailProperties.setProperty("EMAIL_USE_SSL", emailUseSSL);
        emailProperties.setProperty("EMAIL_USE_TSL", emailUseTSL);

        MappingDao mapDAO = new MappingDao();
        RequestStatus requestStatus = new RequestStatus<>();
       
        try {
            requestStatus = mapDAO.saveEmailDetails(emailProperties);

            HashMap<String, String> sslTlsInsertionMap = new HashMap<String, String>();
            List sslTlsRemoveList = new ArrayList();

            // Re-inserted below based on SSL Enable value.
            sslTlsRemoveList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.port");

            // Re-inserted below based on SSL Enable value.
            sslTlsRemoveList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.port");

            // Re-inserted below based on SSL / TLS Enable values
            sslTlsRemoveList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.class");
            sslTlsRemoveList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.fallback");
            sslTlsRemoveList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.ssl.trust");
            sslTlsRemoveList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.starttls.enable");


            if (emailUseSSL.equalsIgnoreCase("true")) {
                sslTlsInsertionMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.port", emailProperties.getProperty("HOST_PORT"));
                sslTlsInsertionMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.port", emailProperties.getProperty("HOST_PORT"));
                sslTlsInsertionMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                sslTlsInsertionMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.fallback", "false");
            }

            if (emailUseTSL.equalsIgnoreCase("true")) {
                sslTlsInsertionMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.starttls.enable", "true");
            }
            
            if (!sslTlsRemoveList.isEmpty()) {
                requestStatus = mapDAO.deleteTLSSSLProperties(sslTlsRemoveList);
            }
            if (!sslTlsInsertionMap.isEmpty()) {
                requestStatus = mapDAO.saveTLSSSLProperties(sslTlsInsertionMap);
            }


            return requestStatus;
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return RequestStatus.FAILURE;
    }
    
    public boolean isMapPublished(String projId, String mapId) {
        MappingDao mappingDao = new MappingDao();
        try {
            return mappingDao.isMapPublished(projId, mapId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    public boolean isArchivedMapsPublished(String projId, String mapName, String subjectId) {
        MappingDao mappingDao = new MappingDao();
        try {
            return mappingDao.isArchivedMapsPublished(projId, mapName, subjectId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }
    
    public boolean unPublishMap(String projectId, String mapId, String loginUser) {
        MappingDao mappingDao = new MappingDao();
        try {
            return mappingDao.unPublishMap(projectId, mapId, loginUser);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    public List<String> getEnvNamesWithOutProdEnv(String mapId) {
        MappingDao mappingDao = new MappingDao();
        try {
            return mappingDao.getEnvNamesWithOutProdEnv(mapId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return null;
    }
    
    public void exportAll(HttpServletRequest request, HttpServletResponse response, String exportType, String etlTabId, String exportTab, String exportAction, String etlJob,
            String dsOption, String srcType, String tgtType, String infoAllMappings, String runTemplate) {
        exportAllWithMMFrom(request, response, exportType, etlTabId, exportTab, exportAction, etlJob, dsOption, srcType, tgtType, infoAllMappings, null, runTemplate);
    }
    
    public void exportAllWithMMFrom( HttpServletRequest request, HttpServletResponse response,
                                            String exportType, String etlTabId, String exportTab, String exportAction,String etlJob,
                                            String dsOption,String srcType,String tgtType, String infoAllMappings, MappingManagerForm mmForm, String runTemplate){

        try {
            
            HashMap<String,String> hmParams = new HashMap<String,String>();
            Enumeration<String> enm = request.getParameterNames();
            while(enm.hasMoreElements()){
                String key = enm.nextElement();
                String val = request.getParameter(key);
                if(key != null && val != null){
                    hmParams.put(key, val);
                }
            }

            HttpSession session = request.getSession(false);
            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
            hmParams.put("userId",userDetails.getUserId());
            hmParams.put("sessionid",session.getId());
            
            String exportOption = ("Excel".equalsIgnoreCase(exportType)? hmParams.get("map"): "");

            if(exportType.equalsIgnoreCase("MappingManagerXML")){
            	 exportToMappingManagerXML(response.getOutputStream(), hmParams, runTemplate, userDetails);
            }else if ("ExportAll".equals(exportOption)) {
				exportAllToExcel(response.getOutputStream(), hmParams, exportOption,userDetails);
             } else {
            	 exportAllWithMMFrom(exportType, etlTabId, exportTab, exportAction, etlJob, dsOption, srcType, tgtType, infoAllMappings, mmForm, response.getOutputStream(), hmParams, session,userDetails);
            }
            
        } catch (IOException e) {
            logger.error("Exception in ExportAll Method", e);
        }
    }
}
