package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.collaboration.chat.ChatHelper;
import com.ads.keyvalue.KeyValueDao;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingHelper
{
    private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

    /* Builds the mapping grid with the columns placed in the order given by postHeader */
    private List<List<String>> buildGridForMapRearranged(List allSpecs, int pageNumber, int noOfRecords,String projId, String mapId,String postHeader)
    {
        String temp = pageNumber + "";
        List<List<String>> global = new ArrayList<>();
        MappingSpecificationVo vo;
        int count = 0;
        int reminder = 0;
        List<String> list;
        MappingDao mapDAO = null;

        ArrayList<String> alPostHeader=new ArrayList<>();
        ApplicationUtil.stringTokensToArrayList(postHeader, alPostHeader);

        int hyphen = alPostHeader.indexOf("-");
        int slNo  = alPostHeader.indexOf("slNo");
        int tgtSysName  = alPostHeader.indexOf("TgtSysName");
        int tgtEnvName  = alPostHeader.indexOf("TgtEnvName");
        int tgtTabName  = alPostHeader.indexOf("TgtTabName");
        int tgtColName  = alPostHeader.indexOf("TgtColName");
        int tgtColDataType  = alPostHeader.indexOf("TgtColDataType");
        int tgtColLen  = alPostHeader.indexOf("TgtColLen");
        int tgtColPrecision  = alPostHeader.indexOf("TgtColPrecision");
        int tgtColScale  = alPostHeader.indexOf("TgtColScale");
        int tgtColNullableFlag  = alPostHeader.indexOf("TgtColNullableFlag");
        int tgtColETLDefaultValue  = alPostHeader.indexOf("TgtColETLDefaultValue");
        int tgtColDef  = alPostHeader.indexOf("TgtColDef");
        int tgtColComments  = alPostHeader.indexOf("TgtColComments");
        int tgtNaturalKeyFlag  = alPostHeader.indexOf("TgtNaturalKeyFlag");
        int tgtPrimaryKeyFlag  = alPostHeader.indexOf("TgtPrimaryKeyFlag");
        int tgtLogColName  = alPostHeader.indexOf("TgtLogicalColName");
       int tgtSdiFlag  = alPostHeader.indexOf("TgtSdiFlag");
        int tgtSdiDescription  = alPostHeader.indexOf("TgtSdiDescription");
        int tgtXPath  = alPostHeader.indexOf("TgtXPath");
       int csmMapping  = alPostHeader.indexOf("CSMMapping");
        int businessRule  = alPostHeader.indexOf("BusinessRule");
        int extendedBusRuleTransformation  = alPostHeader.indexOf("ExtendedBusRuleTransformation");
        int lookUpColumn  = alPostHeader.indexOf("LookupReferenceColumn");
        int lookUpOn  = alPostHeader.indexOf("LookupOn");
        int transLookupCondition  = alPostHeader.indexOf("TransLookupCondition");
        int srcSysName  = alPostHeader.indexOf("SrcSysName");
        int srcEnvName  = alPostHeader.indexOf("SrcEnvName");
        int srcTabName  = alPostHeader.indexOf("SrcTabName");
        int srcColName  = alPostHeader.indexOf("SrcColName");
        int srcColDataType  = alPostHeader.indexOf("SrcColDataType");
        int srcColLen  = alPostHeader.indexOf("SrcColLen");
        int srcColPrecision  = alPostHeader.indexOf("SrcColPrecision");
        int srcColScale  = alPostHeader.indexOf("SrcColScale");
        int srcColDBDefaultValue  = alPostHeader.indexOf("SrcColDBDefaultValue");
        int srcColDef  = alPostHeader.indexOf("SrcColDef");
        int srcColComments  = alPostHeader.indexOf("SrcColComments");
        int srcColIdentityFlag  = alPostHeader.indexOf("SrcColIdentityFlag");
        int srcColNullableFlag  = alPostHeader.indexOf("SrcColNullableFlag");
        int srcPercentNullValue  = alPostHeader.indexOf("SrcPercentNullValue");
        int srcNaturalKeyFlag  = alPostHeader.indexOf("SrcNaturalKeyFlag");
        int srcLogColName  = alPostHeader.indexOf("SrcLogicalColName");
       int srcSdiFlag  = alPostHeader.indexOf("SrcSdiFlag");
        int srcSdiDescription  = alPostHeader.indexOf("SrcSdiDescription");
        int srcXPath  = alPostHeader.indexOf("SrcXPath");
        int srcMinValue  = alPostHeader.indexOf("SrcMinValue");
        int srcMaxValue  = alPostHeader.indexOf("SrcMaxValue");
        int status  = alPostHeader.indexOf("Status");
        int lastModifiedBy  = alPostHeader.indexOf("LastModifiedBy");
        int lastmodifiedDateTime  = alPostHeader.indexOf("LastmodifiedDateTime");
        int createdBy  = alPostHeader.indexOf("CreatedBy");
        int createdDate  = alPostHeader.indexOf("CreatedDate");
     int mapSeqId  = alPostHeader.indexOf("MapSeqId");
        int userDefination1  = alPostHeader.indexOf("UserDefination1");
        int userDefination2  = alPostHeader.indexOf("UserDefination2");
        int userDefination3  = alPostHeader.indexOf("UserDefination3");
        int userDefination4  = alPostHeader.indexOf("UserDefination4");
        int userDefination5  = alPostHeader.indexOf("UserDefination5");
        int userDefination6  = alPostHeader.indexOf("UserDefination6");
        int userDefination7  = alPostHeader.indexOf("UserDefination7");
        int userDefination8  = alPostHeader.indexOf("UserDefination8");
        int userDefination9  = alPostHeader.indexOf("UserDefination9");
        int userDefination10  = alPostHeader.indexOf("UserDefination10");
        int mappingSpecRowComments  = alPostHeader.indexOf("MappingSpecRowComments");
        int rowOrder  = alPostHeader.indexOf("RowOrder");
        if (temp.contains("-") || pageNumber == -1) // pageno will go to last page
        {
            mapDAO = new MappingDao();
            try
            {
                count = mapDAO.getSpecificationsCount(projId, mapId);
                reminder = count % noOfRecords;
                count = count - reminder;
            }
            catch (DaoException e)
            {
               logger.error(e.getMessage());
            }
        }

        for (int i = 0; i < allSpecs.size(); i++)
        {
            int j = pageNumber * noOfRecords + 1;
            list = new ArrayList<>();
            ApplicationUtil.fillList(list, ApplicationConstants.getMappingGridColumnsCount(), "");
            vo = (MappingSpecificationVo) allSpecs.get(i);
            list.set(hyphen, "");


            if (count != 0)
            {
                list.set(slNo, count + i + 1 + "");   // change SlNo
            }
            else
            {
                list.set(slNo, j + i + "");   // change SlNo
            }
            list.set(tgtSysName, vo.getTgtSystemName());
            list.set(tgtEnvName, vo.getTgtEnvName());
            list.set(tgtTabName, vo.getTargetTable());
            list.set(tgtColName, vo.getTargetColumn());

            list.set(tgtColDataType, vo.getTgtColDataType());
            list.set(tgtColLen, vo.getTgtColLength());
            list.set(tgtColPrecision, vo.getTgtColPrecision());
            list.set(tgtColScale, vo.getTgtColScale());
            list.set(tgtColNullableFlag,  vo.getTgtColNullableFlag());
            list.set(tgtColETLDefaultValue, vo.getTgtColETLDefaultValue());
            list.set(tgtColDef, vo.getTgtColDef());
            list.set(tgtColComments, vo.getTgtColComments());
            list.set(tgtNaturalKeyFlag,  vo.getTgtNaturalKeyFlag());
            list.set(tgtPrimaryKeyFlag, vo.getTgtPrimaryKeyFlag());

            list.set(tgtLogColName, vo.getTgtLogColName());
            list.set(tgtSdiFlag,  vo.getTgtSdiFlag());
            list.set(tgtSdiDescription,  vo.getTgtSdiDesc());
            list.set(tgtXPath, vo.getTargetXPath());
            list.set(csmMapping, vo.getCsmMapping());
            list.set(businessRule, vo.getBusinessRule());
            list.set(extendedBusRuleTransformation, vo.getExtnBusRuleTrans());
            list.set(lookUpColumn,  vo.getLookUpColumn());
            list.set(lookUpOn, vo.getLookUp());
            list.set(transLookupCondition, vo.getTrnsfLookupCondition());
           list.set(srcSysName,vo.getSrcSystemName());
           list.set(srcEnvName, vo.getSrcEnvName());
            list.set(srcTabName, vo.getSourceTable());
            list.set(srcColName, vo.getSourceColumn());

            list.set(srcColDataType, vo.getSrcColDataType());
            list.set(srcColLen, vo.getSrcColLength());
            list.set(srcColPrecision, vo.getSrcColPrecision());
            list.set(srcColScale, vo.getSrcColScale());
            list.set(srcColDBDefaultValue, vo.getSrcColDBDefaultValue());
            list.set(srcColDef, vo.getSrcColDef());

            list.set(srcColComments, vo.getSrcColComments());
            list.set(srcColIdentityFlag,  vo.getSrcColIdentityFlag());
            list.set(srcColNullableFlag, vo.getSrcColNullableFlag());
            list.set(srcPercentNullValue, vo.getSrcPercentNullValue());
            list.set(srcNaturalKeyFlag, vo.getSrcNaturalKeyFlag());
            list.set(srcLogColName, vo.getSrcLogColName());

           list.set(srcSdiFlag, vo.getSrcSdiFlag());
            list.set(srcSdiDescription, vo.getSrcSdiDesc());
            list.set(srcXPath,vo.getSourceXPath());
            list.set(srcMinValue,  vo.getSrcMinValue());
            list.set(srcMaxValue,vo.getSrcMaxValue());
            list.set(status,vo.getMapCompleteFlag());
            list.set(lastModifiedBy, vo.getLastModifiedBY());
            list.set(lastmodifiedDateTime, vo.getLastModifiedDateTime());
            list.set(createdBy, vo.getCreatedBy());
            list.set(createdDate, vo.getCreatedDate());
            list.set(mapSeqId,  vo.getMapSequenceId());
            list.set(userDefination1, vo.getUserDefin1());
            list.set(userDefination2, vo.getUserDefin2());
            list.set(userDefination3, vo.getUserDefin3());
            list.set(userDefination4, vo.getUserDefin4());
            list.set(userDefination5, vo.getUserDefin5());
            list.set(userDefination6, vo.getUserDefin6());
            list.set(userDefination7, vo.getUserDefin7());
            list.set(userDefination8, vo.getUserDefin8());
            list.set(userDefination9, vo.getUserDefin9());
            list.set(userDefination10, vo.getUserDefin10());
            list.set(mappingSpecRowComments, vo.getMapSpecRowComments());
            list.set(rowOrder, vo.getRowOrder());
            global.add(list);
        }
        return global;
    }


    public List getMapByNameByTargetTable(String projId, String mapId, String targetTabName)
    {
        MappingDao mapDAO = new MappingDao();
        try
        {
            return mapDAO.getMapByProjIdMapIdTabName(projId, mapId, targetTabName);
        }
        catch (DaoException e)
        {
            logger.error(e.getMessage());
            return null;
        }
    }

    public List getMapByNameByTargetTabName(String projId, String mapId, String targetTabName)
    {
        MappingDao mapDAO = new MappingDao();
        try
        {
            List TargetList = mapDAO.getMapByProjIdMapIdTabName(projId, mapId, targetTabName);
            return buildGridForMap(TargetList, 0, 0, "", "");
        }
        catch (DaoException e)
        {
           logger.error(e.getMessage());
            return null;
        }
    }


    /* Grid rows in the column order given by postHeader */
    public List getMapByNameByTargetTabName(String projId, String mapId, String targetTabName,String postHeader)
    {
        MappingDao mapDAO = new MappingDao();
        try
        {
            List TargetList = mapDAO.getMapByProjIdMapIdTabName(projId, mapId, targetTabName);
            return buildGridForMapRearranged(TargetList, 0, 0, "", "",postHeader);
        }
        catch (DaoException e)
        {
            logger.error(e.getMessage());
            return null;
        }
    }

    public String getDecodedValue(String value)
    {
        if (value == null)
            return "";
        if (value.equalsIgnoreCase("-1000"))
            return "";
        if (value.equalsIgnoreCase("YES") || value.equalsIgnoreCase("Y"))
            return "Y";
        else if (value.equalsIgnoreCase("NO") || value.equalsIgnoreCase("N"))
            return "N";
        return value;
    }

    public boolean insertMappingSpecification(List mapSpec, String projId, String mapId)
    {
        MappingDao mapDAO = new MappingDao();
        try
        {
            return mapDAO.insertMapspec(mapSpec, projId, mapId);

        }
        catch (DaoException e)
        {
            return false;

        }
    }

    /**
     * Inserts the mapping specification rows into the DB.
     *
     * @param mapSpec   Hashtable containing the data to be inserted into the DB
     * @param projId    Project id where the mapping is to be inserted
     * @param mapId     Mapping id of the mapping set under which the mapping is to be inserted
     * @param userId    user who is uploading the mapping
     * @return          MessageVo class instance, containing status and message of when trying to insert data from mapSpec to DB
     */
    public MessageVo insertMappingSpecificationFromList(ArrayList<Hashtable<String, String>> mapSpec,
                                                        String projId, String mapId, String userId,
                                                        Hashtable<String, String> sqlExtractDataAsMap)
    {
        MappingDao mapDAO = new MappingDao();
        try
        {
            return  mapDAO.insertMapSpecFromList(mapSpec, projId, mapId, userId,sqlExtractDataAsMap);

        }
        catch (DaoException e)
        {
           logger.error(e.getMessage());
            return new MessageVo();
        }
    }

    public MessageVo uploadLegacyMapsFromExcel(ArrayList<Hashtable<String, String>> mapSpec, String projId, String subId,String userId)
    {
        MappingDao mapDAO = new MappingDao();
        try
        {
            return mapDAO.uploadLegacyMapsFromExcel(mapSpec, projId, subId,userId);
        }
        catch(DaoException e)
        {
            logger.error(e.getMessage());
            return new MessageVo();
        }
    }

    public String deleteMapping(String mapId, String mapName, String loginUser, String subjectId)
    {
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        MappingDao mappingDao = new MappingDao();
        ChatHelper chat = new ChatHelper();
        try
        {
            // Deleting all key value entries corresponding to the mapping
            DatabaseUtil.deleteMapSpecKeyValueByMapId(mapId, AMMObjectTypes.MM_MAPPING_ROW_ID);
            List<Integer> objectIds = new ArrayList<Integer>();
            objectIds.add(Integer.parseInt(mapId));

            KeyValueDao kvd = new KeyValueDao();
            kvd.deleteKeyValues(objectIds, AMMObjectTypes.MM_MAPPING_ID, null ,false);
            kvd.deleteKeyValues(objectIds, AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID, null, false);

            //to delete the mapping status
            mappingDao.deleteMappingStatus(mapId);
            // Deleting chat topics for the mapping

            chat.deleteAllTopics(Integer.parseInt(mapId), "MapLevel");

            // Deleting the workflow status entries of the mapping
            WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
            List<Integer> mapIds = new ArrayList<Integer>();
            mapIds.add(ApplicationUtil.parseInt(mapId));
            workFlowNodeHelper.deleteWorkFlowStatus(mapIds,Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.DELETED, null, false );

            return mappingSpecDao.deleteMap(mapId, mapName, loginUser, subjectId);
        }
        catch (DaoException e)
        {
           logger.error(e.getMessage());
            return null;
        }
    }

    public boolean deleteMapping(String mapId, String mapName, String projId, String loginUser, String subjectId)
    {
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try
        {
            return  mappingSpecDao.deleteMap(mapId, mapName, projId, loginUser, subjectId);

        }
        catch (DaoException e)
        {
           logger.error(e.getMessage());
            return false;
        }
    }


}
