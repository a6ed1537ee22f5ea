package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.tags.helper.TagsHelper;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.jaxb.SourceVo;
import com.brivonix.jaxb.TargetVo;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds mapping specification rows from source and target columns, and copies a project's active
 * maps into a new baseline version.
 */
public class MappingDao {

    private static final Logger logger = LogManager.getLogger(MappingDao.class);

    /**
     * Returns three values by position: [0] the rule with %n placeholders, [1] the sources matched
     * to entries in entry order, [2] the rule or list with column names. businessRule and
     * sourceColumns must not be null.
     */
    private Object[] getBusinessRuleAndSourceLinks(List<SourceVo> source, String businessRule, String sourceColumns) {

        //For preparation of modified business rule and columnnames...
        String colNames = "";
        String modifiedBusinessRule   = "";
        SourceVo sourcevo = null;
        List<SourceVo> targetLinksList  = new ArrayList<SourceVo>();

        String [] sourceColumnNames;
        // Source columns are ';'-separated; a single entry without ';' becomes a one-element list.
        if(sourceColumns.indexOf(";") != -1) {
            sourceColumnNames = sourceColumns.split(";");
        } else {
            sourceColumnNames = new String[1];
            sourceColumnNames[0] = sourceColumns;
        }


        for(int i = 0; i < sourceColumnNames.length; i++)
        {
            for(int j=0;j<source.size();j++)
            {
                sourcevo = source.get(j);
                // An entry matches the first source whose link name it contains. The match is kept
                // only if the text after the link name and one separator character equals that
                // source's column name, ignoring case.
                if(sourceColumnNames[i].trim().contains(sourcevo.getSrcLinkName().trim()))
                {
                    // Example: with link "lnk1" and entry "lnk1.COL_A", the link length plus one
                    // character is skipped, leaving "COL_A".
                    String  columnName = sourceColumnNames[i].substring(sourcevo.getSrcLinkName().length()+1).trim();
                    if(columnName.equalsIgnoreCase(sourcevo.getSrcColumnName().trim()))
                    {
                        targetLinksList.add(sourcevo);
                        // The entry is replaced by the bare column name, so colNames lists
                        // "COL_A". Entries that match no source keep their full text.
                        sourceColumnNames[i] = columnName;
                        break;
                    }
                }

            }
        }
        if( !businessRule.equalsIgnoreCase("") )
        {
            StringBuilder sbCol = new StringBuilder();
            StringBuilder sbMod = new StringBuilder();
            for (int i = 0; i < sourceColumnNames.length; i++) {
                sbMod.append("%").append(i+1);
                sbCol.append(sourceColumnNames[i].trim());
                if (i != sourceColumnNames.length - 1) {
                    sbCol.append(",");
                    sbMod.append(",");
                }
            }
            colNames = sbCol.toString();
            modifiedBusinessRule = sbMod.toString();
        }
        if(businessRule.indexOf("(") != -1)
        {
            // Only the text up to and including the first "(" is kept. So "SUM(x,y)" with columns
            // A and B yields "SUM(A,B)" and "SUM(%1,%2)".
            businessRule = businessRule.substring(0,businessRule.indexOf("(")+1);
            colNames = businessRule+colNames+")";
            modifiedBusinessRule = businessRule+modifiedBusinessRule+")";
        }
        else
        {
            // Without "(" the placeholder form is dropped, while colNames stays a plain comma
            // list.
            modifiedBusinessRule = "";
        }

        Object []  obj=new Object[3];
        obj[0] = modifiedBusinessRule;
        obj[1] = targetLinksList;
        obj[2] = colNames;
        return obj;
    }

    /**
     * Row for a target column with no source; no business rule or column definition is set.
     */
    private void buildOrphanTarget(TargetVo targetvo, String createdBy, List mappingspecList) {
        MappingSpecificationVo mapspecvo = new MappingSpecificationVo();

        //setting target column values
        mapspecvo.setTgtSystemName(targetvo.getTgtSysName());
        mapspecvo.setTgtEnvName(targetvo.getTgtEnvName());
        mapspecvo.setTargetColumn(targetvo.getTgtColumnName());
        mapspecvo.setTargetTable(targetvo.getTgtTableName());
        mapspecvo.setTgtColDataType(targetvo.getTgtColumnDatatype());
        mapspecvo.setTgtColNullableFlag(targetvo.getTgtColumnNullableFlag());
        // Only "1" maps to "Y"; any other value maps to "N". A null flag throws
        // NullPointerException.
        if(targetvo.getTgtColumnNullableFlag().equalsIgnoreCase("1"))
        {
            mapspecvo.setTgtColNullableFlag("Y");
        }
        else
        {
            mapspecvo.setTgtColNullableFlag("N");
        }
        // Key flag "1" marks a primary key; any other value marks a natural key.
        if(targetvo.getTgtColumnKeyFlag().equalsIgnoreCase("1"))
        {
            mapspecvo.setTgtPrimaryKeyFlag("Y");
        }
        else
        {
            mapspecvo.setTgtNaturalKeyFlag("Y");
        }
        mapspecvo.setTgtColPrecision(targetvo.getTgtColumnPrecision());
        mapspecvo.setTgtColScale(targetvo.getTgtColumnScale());
        mapspecvo.setTgtColComments(targetvo.getTgtColumnDesc());
        mapspecvo.setTgtColLength(targetvo.getTgtColumnLength());

        mapspecvo.setCreatedBy(createdBy);
        mapspecvo.setLastModifiedBY(createdBy);
        mappingspecList.add(mapspecvo);
    }

    /**
     * One row pairs a target column with one source. The source is taken out of the remaining list
     * so buildOrphanSources does not emit it again.
     */
    private void buildTargetWithSource(TargetVo targetvo, SourceVo sourcevo, String createdBy, List mappingspecList, List<SourceVo> remainigSourceList) {
        MappingSpecificationVo mapspecvo = new MappingSpecificationVo();

        //remove the assigned source from Remaining Source Object
        remainigSourceList.remove(sourcevo);

        //setting source column values
        mapspecvo.setSrcSystemName(sourcevo.getSourceSystemName());
        mapspecvo.setSrcEnvName(sourcevo.getSourceEnvName());
        mapspecvo.setSourceColumn(sourcevo.getSrcColumnName());
        mapspecvo.setSourceTable(sourcevo.getSrcTableName());
        mapspecvo.setSrcColDataType(sourcevo.getSrcColumnDatatype());

        if(sourcevo.getSrcColumnNullableFlag().equalsIgnoreCase("1"))
        {
            mapspecvo.setSrcColNullableFlag("y");
        }
        else
        {
            mapspecvo.setSrcColNullableFlag("N");
        }

        // A key flag other than "1" marks a natural key; "1" marks an identity column.
        if (!sourcevo.getSrcColumnKeyFlag().equalsIgnoreCase("1")) {
            mapspecvo.setSrcNaturalKeyFlag("y");
        } else {
            mapspecvo.setSrcColIdentityFlag("Y");
        }

        mapspecvo.setSrcColPrecision(sourcevo.getSrcColumnPrecision());
        mapspecvo.setSrcColScale(sourcevo.getSrcColumnScale());
        mapspecvo.setSrcColLength(sourcevo.getSrcColumnLength());
        mapspecvo.setSrcColComments(sourcevo.getSrcColumnDesc());
        mapspecvo.setTrnsfLookupCondition(sourcevo.getTransLookupCondition());
        mapspecvo.setSrcColDef(sourcevo.getSrcColumnDef());


        //setting target column values
        mapspecvo.setTgtSystemName(targetvo.getTgtSysName());
        mapspecvo.setTgtEnvName(targetvo.getTgtEnvName());
        mapspecvo.setTargetColumn(targetvo.getTgtColumnName());
        mapspecvo.setTargetTable(targetvo.getTgtTableName());
        mapspecvo.setTgtColDataType(targetvo.getTgtColumnDatatype());
        mapspecvo.setTgtColNullableFlag(targetvo.getTgtColumnNullableFlag());

        if(targetvo.getTgtColumnNullableFlag().equalsIgnoreCase("1"))
        {
            mapspecvo.setTgtColNullableFlag("Y");
        }
        else
        {
            mapspecvo.setTgtColNullableFlag("N");
        }
        if(targetvo.getTgtColumnKeyFlag().equalsIgnoreCase("1"))
        {
            mapspecvo.setTgtPrimaryKeyFlag("Y");
        }
        else
        {
            mapspecvo.setTgtNaturalKeyFlag("Y");
        }
        mapspecvo.setTgtColPrecision(targetvo.getTgtColumnPrecision());
        mapspecvo.setTgtColScale(targetvo.getTgtColumnScale());
        mapspecvo.setBusinessRule(targetvo.getBusinessRule());
        mapspecvo.setTgtColComments(targetvo.getTgtColumnDesc());
        mapspecvo.setTgtColDef(targetvo.getTgtColumnDef());
        mapspecvo.setTgtColLength(targetvo.getTgtColumnLength());

        mapspecvo.setCreatedBy(createdBy);
        mapspecvo.setLastModifiedBY(createdBy);
        mappingspecList.add(mapspecvo);
    }

    /**
     * One row for a target fed by several sources. Each source field joins the sources' values,
     * each followed by "\n".
     */
    private void buildTargetWithSourcesInAppendMode(TargetVo targetvo, List<SourceVo> targetLinks, String createdBy, List mappingspecList, List<SourceVo> remainigSourceList) {
        MappingSpecificationVo mapspecvo = new MappingSpecificationVo();
        StringBuilder srcSystemName = new StringBuilder();
        StringBuilder srcEnvName = new StringBuilder();
        StringBuilder srcTableName = new StringBuilder();
        StringBuilder srcColumnName = new StringBuilder();
        StringBuilder srcColumnDatatype = new StringBuilder();
        //remove the assigned source from Remaining Source Object
        for (SourceVo sourcevo : targetLinks) {
            // List.remove drops only the first equal element, so a source present twice in the
            // remaining list still stays once.
            remainigSourceList.remove(sourcevo);

            // Two sources give "SYS1\nSYS2\n" with a trailing newline. The n-th line of every
            // source field belongs to the same source.
            srcSystemName.append(sourcevo.getSourceSystemName() + "\n");
            srcEnvName.append(sourcevo.getSourceEnvName() + "\n");
            srcTableName.append(sourcevo.getSrcTableName() + "\n");
            srcColumnName.append(sourcevo.getSrcColumnName() + "\n");
            srcColumnDatatype.append(sourcevo.getSrcColumnDatatype() + "\n");
        }

        mapspecvo.setSourceColumn(srcColumnName.toString());
        mapspecvo.setSourceTable(srcTableName.toString());
        mapspecvo.setSrcColDataType(srcColumnDatatype.toString());
        mapspecvo.setSrcSystemName(srcSystemName.toString());
        mapspecvo.setSrcEnvName(srcEnvName.toString());

        //setting target column values
        mapspecvo.setTgtSystemName(targetvo.getTgtSysName());
        mapspecvo.setTgtEnvName(targetvo.getTgtEnvName());
        mapspecvo.setTargetColumn(targetvo.getTgtColumnName());
        mapspecvo.setTargetTable(targetvo.getTgtTableName());
        mapspecvo.setTgtColDataType(targetvo.getTgtColumnDatatype());
        mapspecvo.setTgtColNullableFlag(targetvo.getTgtColumnNullableFlag());
        if (targetvo.getTgtColumnNullableFlag().equalsIgnoreCase("1")) {
            mapspecvo.setTgtColNullableFlag("Y");
        } else {
            mapspecvo.setTgtColNullableFlag("N");
        }
        if (targetvo.getTgtColumnKeyFlag().equalsIgnoreCase("1")) {
            mapspecvo.setTgtPrimaryKeyFlag("Y");
        } else {
            mapspecvo.setTgtNaturalKeyFlag("Y");
        }
        mapspecvo.setTgtColPrecision(targetvo.getTgtColumnPrecision());
        mapspecvo.setTgtColScale(targetvo.getTgtColumnScale());
        mapspecvo.setBusinessRule(targetvo.getBusinessRule());
        mapspecvo.setTgtColComments(targetvo.getTgtColumnDesc());
        mapspecvo.setTgtColDef(targetvo.getTgtColumnDef());
        mapspecvo.setTgtColLength(targetvo.getTgtColumnLength());
        mapspecvo.setCreatedBy(createdBy);
        mapspecvo.setLastModifiedBY(createdBy);
        mappingspecList.add(mapspecvo);
    }

    /**
     * Rows for sources no target used. This must run after the target builders have removed the
     * assigned sources.
     */
    private void buildOrphanSources(List<SourceVo> remainigSourceList, String createdBy, List mappingspecList)
    {
        for(SourceVo sourcevo : remainigSourceList)
        {
            MappingSpecificationVo mapspecvo = new MappingSpecificationVo();

            //setting source column values
            mapspecvo.setSrcSystemName(sourcevo.getSourceSystemName());
            mapspecvo.setSrcEnvName(sourcevo.getSourceEnvName());
            mapspecvo.setSourceColumn(sourcevo.getSrcColumnName());
            mapspecvo.setSourceTable(sourcevo.getSrcTableName());
            mapspecvo.setSrcColDataType(sourcevo.getSrcColumnDatatype());
            if(sourcevo.getSrcColumnNullableFlag().equalsIgnoreCase("1"))
            {
                mapspecvo.setSrcColNullableFlag("Y");
            }
            else
            {
                mapspecvo.setSrcColNullableFlag("N");
            }

            if(!sourcevo.getSrcColumnKeyFlag().equalsIgnoreCase("1"))
            {
                mapspecvo.setSrcNaturalKeyFlag("Y");
            }
            else
            {
                mapspecvo.setSrcColIdentityFlag("Y");
            }
            mapspecvo.setSrcColPrecision(sourcevo.getSrcColumnPrecision());
            mapspecvo.setSrcColScale(sourcevo.getSrcColumnScale());
            mapspecvo.setSrcColLength(sourcevo.getSrcColumnLength());
            mapspecvo.setSrcColComments(sourcevo.getSrcColumnDesc());
            mapspecvo.setTrnsfLookupCondition(sourcevo.getTransLookupCondition());
            mapspecvo.setSrcColDef(sourcevo.getSrcColumnDef());

            mapspecvo.setCreatedBy(createdBy);
            mapspecvo.setLastModifiedBY(createdBy);
            mappingspecList.add(mapspecvo);
        }
    }

    /**
     * Replaces the parenthesised source links of the business rule with the
     * placeholders %1,%2,... ; returns an empty string when the rule has no "(".
     *
     * @param businessRule
     * @return businessRule
     */

    public String getModifiedBusinessRule(String businessRule) {
        // A null rule also yields an empty string.
        if ((businessRule != null) && (businessRule.lastIndexOf("(") != -1)) {
            // The span runs from the first "(" to the last ")" and includes both, and every comma
            // inside it counts. So "CONCAT(a.X,b.Y)" becomes "CONCAT%1,%2", with the parentheses
            // replaced as well.
            String sourcesLink = businessRule.substring(businessRule.indexOf("("), businessRule.lastIndexOf(")") + 1);
            String[] sourceColumns = sourcesLink.split(",");

            String columns = "";

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < sourceColumns.length; i++) {
                if (i + 1 == sourceColumns.length) {
                    sb.append("%").append(i + 1);
                } else {
                    sb.append("%").append(i + 1).append(",");
                }
            }

            columns = sb.toString();
            businessRule = businessRule.replace(sourcesLink, columns);
        } else {
            businessRule = "";
        }
        return businessRule;


    }

    /**
     * Creates the next whole-number version of every active map in the project. Each map is copied
     * with its documents, assignments, specification rows, test cases, tags and key values.
     * Returns "Mappings:<projId>:<version>", or null on failure.
     */
    public String projectNewBaseline(String node, String projectLevelVersiolnLabel, String changeDesc, UserDetails userDetails) {
        // Parsed before the try block, so a non-numeric node throws NumberFormatException to the
        // caller.
        int projId = Integer.parseInt(node);
        String treeId = null;
        int mapId = 0;
        String map = null;
        String version1 = null;
        String plevelVersionLabel = null;
        MappingDao mappingDao = new MappingDao();
        MappingHelper mappingHelper = new MappingHelper();
        try {
            
            List versionList = mappingDao.getActiveVersions(projId);
            String version = mappingDao.getLatestVersion(projId);
            double ver = Double.parseDouble(version);

            // Rounding to two decimals happens before the floor. So "2.37" gives 3.0, but "2.999"
            // first rounds to 3.0 and gives 4.0. The new label is the double's text, e.g. "3.0".
            ver = Math.round(ver * Math.pow(10, 2)) / Math.pow(10, 2);
            double NewVersion = Math.floor(ver) + 1;
            version1 = NewVersion + "";
            plevelVersionLabel = projectLevelVersiolnLabel;


            for (int i = 0; i < versionList.size(); i++) {
                map = (String) versionList.get(i);
                mapId = Integer.parseInt(map);

                MappingVo mappingVo = mappingDao.getMapDetails(projId, mapId);
                List mapChangeLogList = mappingHelper.getMapChangeLogList(map, userDetails.getUserId());
            
                mappingVo.setMappingVersion(version1);
                mappingVo.setVersionLabel(plevelVersionLabel);
                mappingVo.setLastUpdatedBy(userDetails.getUserId());

                // Yields 0 when the map has no subject row, and that "0" is later passed to the
                // passive-map cleanup.
                int subId = getSubDtlsForMap(mapId + "");
                mappingVo.setSubjId(subId + "");

                // Specification rows are read from the old map before the copy is inserted, and
                // are attached to the new map id further down.
                List mapSpeclist = mappingDao.getMapByProjIdMapId(node, map, false);
                String status = mappingVo.getStatus();

                // Only maps whose status is "Active" are copied; other maps keep their old
                // version.
                if (status.equalsIgnoreCase("Active")) {
                    mappingVo.setMapId(mapId + "");
                    RequestStatus reqStatus = mappingDao.insertMapWithExistingDetails(mappingVo);
                    String mapId1 = reqStatus.getId();
                    // A null id means the copy was not created, so nothing else is copied for this
                    // map.
                    if (mapId1 != null) {
                        mappingHelper.setMapChangeLogList(mapChangeLogList, mapId1, userDetails.getUserId());
                        //All maps Document's for a given version
                        List mapDocList = mappingHelper.getAllMapDocs(mapId + "");
                        //All maps assignments for a given version
                        List<MapAssignmentVO> mapAssignmentVoList = mappingHelper.getAllMapAssignments(projId+"", mapId + "");

                        if (mapDocList != null) {
                            for (int j = 0; j < mapDocList.size(); j++) {
                                MappingDocVo mapdocument = (MappingDocVo) mapDocList.get(j);
                                mapdocument.setMapId(mapId1);
                                reqStatus = mappingHelper.addMapDoc(mapdocument);
                            }

                        }

                        //copy the map assignments to the new version
                        if (mapAssignmentVoList != null && mapAssignmentVoList.size() > 0) {
                            for (MapAssignmentVO mapAssignmentVO : mapAssignmentVoList) {
                                // Copied assignments are recorded under the mapping's creator, not
                                // the user running the baseline.
                                mapAssignmentVO.setLoginuser(mappingVo.getCreatedBy());
                                mapAssignmentVO.setMapId(Integer.parseInt(mapId1));
                                mappingHelper.addMapAssignment(mapAssignmentVO);
                            }
                        }

                        boolean flag1 = mappingDao.insertMapTargetsWithExistingDetails(mapSpeclist, node, mapId1, userDetails);
                        if (flag1) {
                            // The old map's status changes only after its targets were copied to
                            // the new map.
                            mappingDao.chageStatus(projId, mapId, changeDesc);
                        }
                        // Test cases, tags, key values and passive-map cleanup each have their own
                        // try. A failure in one is logged, and the remaining steps and maps still
                        // run.
                        try {
                            ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
                            projectTestCasesHelper.copyExtendableTestCases(map, mapId1, userDetails.getUserId(), mappingHelper.getProjName(node));
                        } catch (Exception ex) {
                            logger.error("Exception Occured during copying the Extendable testcases to the new map", ex);
                        }
                        try {
                            TagsHelper tagsHelper = new TagsHelper ();
                            tagsHelper.associateSourceObjectTagsToTargetObject(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, mapId1, AMMObjectTypes.MM_MAPPING_ID);
                        } catch (Exception ex) {
                            logger.error("Exception Occured while copying the tags to the new map", ex);
                        }

                        try{
                            //copy the key values to the new map
							KeyValue kv = new KeyValue();
							kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
							kv.setObjectId(String.valueOf(mapId));
							kv.setFromParent(false);
							kv.setFormatRefValues(false);
							List<KeyValue> keyvalue = keyValueHelper.getKeyValueConfigForVersioning(kv);
                            // Ids are reset to 0 so the values are stored as new entries for the
                            // new map rather than updating the old map's.
                            keyvalue.stream().forEach(keyVo -> {keyVo.setId(0);
                            // Entries without a master configuration carry their values over as
                            // sub key values, whose ids are also reset.
                            if(keyVo.getMasterConfig() == null && (keyVo.getKeyValues() != null && keyVo.getKeyValues().size() > 0)) {
                                keyVo.setSubKeyValues(keyVo.getKeyValues());
                            	keyVo.getSubKeyValues().stream().forEach(subKeyValObj -> {subKeyValObj.setId(0);});
                            }});
                            // The same request object was used to read from the old map and now
                            // addresses the new map for writing.
                            kv.setObjectId(mapId1);
                            kv.setParentObjectId(mapId1);
                            kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							keyValueHelper.insertOrUpdateKeyValueConfigForVersion(kv,keyvalue);
                        } catch (Exception ex) {
                            logger.error("Exception Occured during Method retrievemapkeyvalue ", ex);
                        }

                        // Passive maps cleanup for above map-name, subjectID combination in given project.
                        try {
                             MappingHelper mappingHelper1 = new MappingHelper(userDetails);
                             //cleanup is skipped when the version count setting is -1
                             if ((Integer.parseInt(mapId1) > 0) && !"-1".equalsIgnoreCase(ApplicationConstants.MAP_CLEANUP_VERSION_COUNT + "")) {
                                 mappingHelper1.deletePassiveMaps(mapId1+"", mappingVo.getMappingName(), projId+"", mappingVo.getSubjId());
                             }
                        } catch (Exception e) {
                            logger.error("Exception Occured while deleting passive maps for map id: " + mapId1 + ", map name: " + mappingVo.getMappingName()
                                                + ", project id:" + projId + ", subject id:" + mappingVo.getSubjId(), e);
                        }

                    }

                }
            }
            //sync the mapping lineage data
            MappingLineageSync.syncLineage(0, null);
            // Reached only when every map was handled without an uncaught exception; otherwise
            // null is returned. Maps copied before a failure are not undone here.
            treeId = "Mappings:" + projId + ":" + version1;
        } catch (DaoException | NumberFormatException exception) {
            logger.error("Exception Occured in projectNewBaseline method", exception);
        } catch (Exception e) {
            logger.error("Exception Occured in projectNewBaseline method", e);
        }

        return treeId;
    }

    /**
     * Returns the subject id from the last row the query yields, or 0 when there is no row or the
     * query fails. A null or empty id is queried as -1.
     */
    public int getSubDtlsForMap(String mId) {
        String maps = "";
        if (mId == null) {
            mId = "";
        }

        int mapId = -1;
        if (!mId.equals("")) {
            // Parsed before the try block, so a non-numeric id throws NumberFormatException to the
            // caller.
            mapId = Integer.parseInt(mId);
        }
        int subId = 0;

        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectsubjectmappings"));

            pstm.setInt(1, mapId);
            rs = pstm.executeQuery();

            while (rs.next()) {
                subId = rs.getInt(1);

            }

        } catch (Exception e) {
            logger.error("Exception Occured in getSubDtlsForMap method,for mapId" + mId, e);
            return subId;
        } finally {
            // Also runs on the early return from the catch block, so the connection always goes
            // back to the pool.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return subId;

    }
}
