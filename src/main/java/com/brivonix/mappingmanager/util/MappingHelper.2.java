package com.brivonix.mappingmanager.util;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MapCompareDAO;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingHelper {

    private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
    private List buildMapSpecReport(Map map, int pageNumber) {

        ArrayList global = new ArrayList();
        ArrayList diffList = new ArrayList();
        ArrayList uniqueList = new ArrayList();
        ArrayList equalList = new ArrayList();

        Map equalKeys = (Map) map.get("Equal");
        Map diffKeys = (Map) map.get("Diff");
        Map uniqueKeys = (Map) map.get("Unique");

        if (pageNumber < 0) {
            pageNumber = 0;
        }

        // Row numbers continue across pages of 25 rows
        int i = (pageNumber * 25) + 1;
        for (Map.Entry<MappingSpecificationVo, MappingSpecificationVo> entry : (Set<Map.Entry<MappingSpecificationVo, MappingSpecificationVo>>) diffKeys.entrySet()) {
            MappingSpecificationVo vo = entry.getKey();
            MappingSpecificationVo vo1 = entry.getValue();
            List stringlist = buildCompareGrid(vo, vo1, i++);
            if (stringlist != null) {
                diffList.add(stringlist);
            }
        }

       global.add(diffList);

        for (Map.Entry<MappingSpecificationVo, MappingSpecificationVo> entry : (Set<Map.Entry<MappingSpecificationVo, MappingSpecificationVo>>) uniqueKeys.entrySet()) {
            MappingSpecificationVo vo = entry.getKey();
            MappingSpecificationVo vo1 = entry.getValue();
            List stringlist = buildCompareGrid(vo, vo1, i++);
            if (stringlist != null) {
                uniqueList.add(stringlist);
            }
        }

        global.add(uniqueList);

        for (Map.Entry<MappingSpecificationVo, MappingSpecificationVo> entry : (Set<Map.Entry<MappingSpecificationVo, MappingSpecificationVo>>) equalKeys.entrySet()) {
            MappingSpecificationVo vo = entry.getKey();
            MappingSpecificationVo vo1 = entry.getValue();
            List stringlist = buildCompareGrid(vo, vo1, i++);
            if (stringlist != null) {
                equalList.add(stringlist);
            }
        }
        global.add(equalList);
        return global;
    }

    private List buildCompareGrid(MappingSpecificationVo vo, MappingSpecificationVo vo1, int i) {
        List list = new ArrayList();

        list.add(i + "");
        list.add(getDecodedValue(vo.getTgtSystemName()));
        list.add(getDecodedValue(vo.getTgtEnvName()));
        list.add(getDecodedValue(vo.getTargetTable()));
        list.add(getDecodedValue(vo.getTargetColumn()));
        list.add(getDecodedValue(vo.getTgtColDataType()));
        list.add(getDecodedValue(vo.getTgtColLength()));
        list.add(getDecodedValue(vo.getTgtColPrecision()));
        list.add(getDecodedValue(vo.getTgtColScale()));
        list.add(getDecodedValue(vo.getTgtColNullableFlag()));
        list.add(getDecodedValue(vo.getTgtColETLDefaultValue()));
        list.add(getDecodedValue(vo.getTgtColDef()));
        list.add(getDecodedValue(vo.getTgtNaturalKeyFlag()));
        list.add(getDecodedValue(vo.getTgtPrimaryKeyFlag()));
        list.add(getDecodedValue(vo.getBusinessRule()));
        list.add(getDecodedValue(vo.getExtnBusRuleTrans()));
        list.add(getDecodedValue(vo.getTrnsfLookupCondition()));
        list.add(getDecodedValue(vo.getSrcSystemName()));
        list.add(getDecodedValue(vo.getSrcEnvName()));
        list.add(getDecodedValue(vo.getSourceTable()));
        list.add(getDecodedValue(vo.getSourceColumn()));
        list.add(getDecodedValue(vo.getSrcColDataType()));
        list.add(getDecodedValue(vo.getSrcColLength()));
        list.add(getDecodedValue(vo.getSrcColPrecision()));
        list.add(getDecodedValue(vo.getSrcColScale()));
        list.add(getDecodedValue(vo.getSrcColDBDefaultValue()));
        list.add(getDecodedValue(vo.getSrcColDef()));
        list.add(getDecodedValue(vo.getSrcColIdentityFlag()));
        list.add(getDecodedValue(vo.getSrcColNullableFlag()));
        list.add(getDecodedValue(vo.getSrcPercentNullValue()));
        list.add(getDecodedValue(vo.getSrcNaturalKeyFlag()));
        list.add(getDecodedValue(vo.getSrcMinValue()));
        list.add(getDecodedValue(vo.getSrcMaxValue()));
        list.add(getDecodedValue(vo.getMapCompleteFlag()));
        list.add(getDecodedValue(vo.getLastModifiedBY()));
        list.add(getDecodedValue(vo.getLastModifiedDateTime()));
        list.add(getDecodedValue(vo.getCreatedBy()));
        list.add(getDecodedValue(vo.getCreatedDate()));
        list.add(getDecodedValue(vo.getMapSpecRowComments()));

        list.add("");

        list.add(getDecodedValue(vo1.getTgtSystemName()));
        list.add(getDecodedValue(vo1.getTgtEnvName()));
        list.add(getDecodedValue(vo1.getTargetTable()));
        list.add(getDecodedValue(vo1.getTargetColumn()));
        list.add(getDecodedValue(vo1.getTgtColDataType()));
        list.add(getDecodedValue(vo1.getTgtColLength()));
        list.add(getDecodedValue(vo1.getTgtColPrecision()));
        list.add(getDecodedValue(vo1.getTgtColScale()));
        list.add(getDecodedValue(vo1.getTgtColNullableFlag()));
        list.add(getDecodedValue(vo1.getTgtColETLDefaultValue()));
        list.add(getDecodedValue(vo1.getTgtColDef()));
        list.add(getDecodedValue(vo1.getTgtNaturalKeyFlag()));
        list.add(getDecodedValue(vo1.getTgtPrimaryKeyFlag()));
        list.add(getDecodedValue(vo1.getBusinessRule()));
        list.add(getDecodedValue(vo1.getExtnBusRuleTrans()));
        list.add(getDecodedValue(vo1.getTrnsfLookupCondition()));
        list.add(getDecodedValue(vo1.getSrcSystemName()));
        list.add(getDecodedValue(vo1.getSrcEnvName()));
        list.add(getDecodedValue(vo1.getSourceTable()));
        list.add(getDecodedValue(vo1.getSourceColumn()));
        list.add(getDecodedValue(vo1.getSrcColDataType()));
        list.add(getDecodedValue(vo1.getSrcColLength()));
        list.add(getDecodedValue(vo1.getSrcColPrecision()));
        list.add(getDecodedValue(vo1.getSrcColScale()));
        list.add(getDecodedValue(vo1.getSrcColDBDefaultValue()));
        list.add(getDecodedValue(vo1.getSrcColDef()));
        list.add(getDecodedValue(vo1.getSrcColIdentityFlag()));
        list.add(getDecodedValue(vo1.getSrcColNullableFlag()));
        list.add(getDecodedValue(vo1.getSrcPercentNullValue()));
        list.add(getDecodedValue(vo1.getSrcNaturalKeyFlag()));
        list.add(getDecodedValue(vo1.getSrcMinValue()));
        list.add(getDecodedValue(vo1.getSrcMaxValue()));
        list.add(getDecodedValue(vo1.getMapCompleteFlag()));
        list.add(getDecodedValue(vo1.getLastModifiedBY()));
        list.add(getDecodedValue(vo1.getLastModifiedDateTime()));
        list.add(getDecodedValue(vo1.getCreatedBy()));
        list.add(getDecodedValue(vo1.getCreatedDate()));
        list.add(getDecodedValue(vo1.getMapSpecRowComments()));

        return list;
    }


    public List compareMapSpec1(String projId1, String mapId1, String projId2, String mapId2, int pageNumber) {
        List specList = null;
        MapCompareDAO mapDAO = new MapCompareDAO();
        try {
            Map map = mapDAO.compareMapSpec1(projId1, mapId1, projId2, mapId2, pageNumber);
            specList = buildMapSpecReport(map, pageNumber);
        }
        catch (Exception e) {
            logger.error(e.getMessage());
            specList= new ArrayList<>();
        }
        return specList;
    }

    public Map compareMapSpec(String projId1, String mapId1, String projId2, String mapId2) {
        Map map = null;
        MapCompareDAO mapDAO = new MapCompareDAO();
        try {
            map = mapDAO.compareMapSpec(projId1, mapId1, projId2, mapId2);
        }
        catch (Exception e) {
            map = null;
        }
        return map;
    }

    public List getMapspecific1(String projId, String mapId) {
        List map1Specific;
        MappingDao mapDAO = new MappingDao();
        try {
            map1Specific = mapDAO.getMapByProjIdMapId2(projId, mapId);
        }
        catch (DaoException e) {
            logger.error(e.getMessage());
            map1Specific = null;
        }
        return map1Specific;
    }

    public List getMapspecific2(String projId, String mapId) {
        List map2Specific;
        MappingDao mapDAO = new MappingDao();
        try {
            map2Specific = mapDAO.getMapByProjIdMapId1(projId, mapId);
        }
        catch (DaoException e) {
            logger.error(e.getMessage());
            map2Specific = null;
        }
        return map2Specific;
    }

    public List generalSearchReport(ImpactAnalysis impactAnalysis) {
        List list;
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
            list = mappingSpecDao.generalSearchReport(impactAnalysis);
        }
        catch (DaoException e) {
            logger.error(e.getMessage());
            list= new ArrayList<>();
        }
        return list;
    }

    public List getMapSpecOverView(String mapId, String projectId) {
        List list;
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        MapVo mapVo = null;
        try {
            list = mappingSpecDao.getMapSpecOverView(mapId, projectId);
        }
        catch (DaoException e) {
            logger.error(e.getMessage());
            list = null;
        }
        return list;
    }

    public String getProjName(String projId) {
        String projName;
        MappingDao mapDAO = new MappingDao();
        try {
            projName = mapDAO.getProjName(projId);
        }
        catch (DaoException e) {
            projName = null;
        }
        return projName;
    }

    public List getMapByName(String projId, String mapId) {
        return getMapByName(projId, mapId, false);
    }

    public static List getMapByName(String projId, String mapId, boolean exporting) {
        MappingDao mapDAO = new MappingDao();
        List list;
        try {
            list = mapDAO.getMapByProjIdMapId(projId, mapId, exporting);
        }
        catch (DaoException e) {
            logger.error(e.getMessage());
            list = null;
        }
        return list;
    }

    public List getMapByNameFilter(String projId, String mapId) {
        List list = getMapByName(projId, mapId, false);
        return buildGridForMap(list, 1, 1, "", "");
    }

    public List getMapByNameFilter(String projId, String mapId, int pageNumber, int noOfRecords) {
        MappingDao mapDAO = new MappingDao();
        List list = null;
        try {
            if (pageNumber == -1) {
                list = mapDAO.getSpecificationCount(projId, mapId, pageNumber, noOfRecords);
            } else {
                list = mapDAO.getMapByProjIdMapIdForPage(projId, mapId, pageNumber, noOfRecords);
            }
        }
        catch (DaoException e) {
            logger.fatal(e.getMessage());
            return null;
        }
        return buildGridForMap(list, pageNumber, noOfRecords, projId, mapId);
    }

    public List getMapByNameFilterRearranged(String projId, String mapId, int pageNumber, int noOfRecords, String postHeader) {
        MappingDao mapDAO = new MappingDao();
        List list = null;
        try {
            if (pageNumber == -1) {
                list = mapDAO.getSpecificationCount(projId, mapId, pageNumber, noOfRecords);
            } else {
                list = mapDAO.getMapByProjIdMapIdForPage(projId, mapId, pageNumber, noOfRecords);
            }
        }
        catch (DaoException e) {
            return null;
        }
        return buildGridForMapRearranged(list, pageNumber, noOfRecords, projId, mapId, postHeader);
    }

    public List getMappingSpecificationsByMapId(String projId, String mapId, String postHeader, String targetTableName) {
        MappingDao mapDAO = new MappingDao();
        List specs;
        try {
            specs = mapDAO.getMappingSpecificationsByMapId(projId, mapId, postHeader, targetTableName);
        }
        catch (DaoException e) {
            specs = null;
        }
        return specs;
    }

    public List getMappingTargetDetails(String projId, String mapId) {
        MappingDao mapDAO = new MappingDao();
        List targetList;
        try {
            targetList = mapDAO.getMappingTargetDetails(projId, mapId);
        }
        catch (Exception e) {
            targetList = null;
        }
        return targetList;
    }

    private List<List<String>> buildGridForMap(List allSpecs, int pageNumber, int noOfRecords, String projId, String mapId) {

        String temp = pageNumber + "";
        List<List<String>> global = new ArrayList<>();

        int count = 0;
        int reminder = 0;
        
        // For the last page, row numbers start after the last full page
        if (temp.contains("-") || pageNumber == -1) {
            MappingDao mapDAO = new MappingDao();
            try {
                count = mapDAO.getSpecificationsCount(projId, mapId);
                reminder = count % noOfRecords;
                count = count - reminder;
            }
            catch (DaoException e) {
                logger.error(e.getMessage());
            }
        }

        for (int i = 0; i < allSpecs.size(); i++) {
            int j = (pageNumber * noOfRecords) + 1;
            List<String> list = new ArrayList<>();
            MappingSpecificationVo vo = (MappingSpecificationVo) allSpecs.get(i);
            list.add("");
            if (count!= 0) {
                list.add((count + i + 1) + "");
            } else {
                list.add(j + i + "");                
            }
            list.add(vo.getTgtSystemName());
            list.add(vo.getTgtEnvName());
            list.add(vo.getTargetTable());
            list.add(vo.getTargetColumn());
            list.add(vo.getTgtColDataType());
            list.add(vo.getTgtColLength());
            list.add(vo.getTgtColPrecision());
            list.add(vo.getTgtColScale());
            list.add(vo.getTgtColNullableFlag());
            list.add(vo.getTgtColETLDefaultValue());
            list.add(vo.getTgtColDef());
            list.add(vo.getTgtColComments());
            list.add(vo.getTgtNaturalKeyFlag());
            list.add(vo.getTgtPrimaryKeyFlag());
            list.add(vo.getTgtSdiFlag());
            list.add(vo.getTgtSdiDesc());
            list.add(vo.getBusinessRule());
            list.add(vo.getExtnBusRuleTrans());
            list.add(vo.getLookUpColumn());
            list.add(vo.getLookUp());
            list.add(vo.getTrnsfLookupCondition());
            list.add(vo.getSrcSystemName());
            list.add(vo.getSrcEnvName());
            list.add(vo.getSourceTable());
            list.add(vo.getSourceColumn());
            list.add(vo.getSrcColDataType());
            list.add(vo.getSrcColLength());
            list.add(vo.getSrcColPrecision());
            list.add(vo.getSrcColScale());
            list.add(vo.getSrcColDBDefaultValue());
            list.add(vo.getSrcColDef());            
            list.add(vo.getSrcColComments());            
            list.add(vo.getSrcColIdentityFlag());
            list.add(vo.getSrcColNullableFlag());
            list.add(vo.getSrcPercentNullValue());
            list.add(vo.getSrcNaturalKeyFlag());
            list.add(vo.getSrcSdiFlag());
            list.add(vo.getSrcSdiDesc());            
            list.add(vo.getSrcMinValue());
            list.add(vo.getSrcMaxValue());
            list.add(vo.getMapCompleteFlag());
            list.add(vo.getLastModifiedBY());
            list.add(vo.getLastModifiedDateTime());
            list.add(vo.getCreatedBy());
            list.add(vo.getCreatedDate());
            list.add(vo.getMapSequenceId());            
            list.add(vo.getUserDefin1());            
            list.add(vo.getUserDefin2());            
            list.add(vo.getUserDefin3());            
            list.add(vo.getUserDefin4());
            list.add(vo.getUserDefin5());
            list.add(vo.getUserDefin6());
            list.add(vo.getUserDefin7());
            list.add(vo.getUserDefin8());
            list.add(vo.getUserDefin9());
            list.add(vo.getUserDefin10());            
            list.add(vo.getMapSpecRowComments());
            global.add(list);
        }
        return global;
    }


}
