package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {
    private static final Logger logger = LogManager.getLogger(MappingDao.class);

    /**
     * Searches active maps in a project by source table, business rule, target table, map name and
     * subject or tree node. Returns one MappingVo per row and an empty list when nothing matches.
     * Any failure is logged and rethrown as DaoException carrying the criteria.
     */
    public List searchMaps(MappingSpecificationVo mapvo) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        CallableStatement cstm = null;
        ResultSet rs = null;
        List maplist = new ArrayList();
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try {
            String projId = mapvo.getProjId();
            String subjectId = mapvo.getSubjectId();
            // Only maps with status "Active" are searched.
            String status = "Active";
            // trim() is called without a null check, so a null source table, target table or map
            // name throws here and ends as a DaoException.
            String sourceTable = mapvo.getSourceTable().trim();
            String businessRule = mapvo.getBusinessRule();
            String targetTable = mapvo.getTargetTable().trim();
            String mapSearchNodeId = mapvo.getMapSearchTreeNodeId();
            String mapname = mapvo.getMapName().trim();
            String subId;
            List subIdsList = new ArrayList();
            con = ADSConnectionPool.getConnection();
            // With no subject ("-1" or null), the list holds that value alone. Otherwise it holds
            // every SUBJECT_ID the lookup returns for the given subject.
            if (subjectId == null || "-1".equals(subjectId)) {
                subIdsList.add(subjectId);
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallinnersubids"));
                // A non-numeric subject id throws NumberFormatException here, which surfaces as a
                // DaoException.
                pstm.setInt(1, Integer.parseInt(subjectId));
                pstm.setFetchSize(1000);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    subId = rs.getString("SUBJECT_ID");
                    subIdsList.add(subId);
                }
                // Releases the lookup's result set and statement before pstm is reassigned for the
                // search query.
                ADSConnectionPool.release(rs, pstm);
            }
            // Table or business-rule criteria use the combined search query. Without them, the
            // query is chosen by subject and tree node and filters on map name only.
            if ((sourceTable != null && !sourceTable.isEmpty()) || (businessRule != null && !businessRule.isEmpty()) || (targetTable != null && !targetTable.isEmpty())) {
                int pos = 0;
                String searchQuery = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getmappingsearchresult");
                pstm = con.prepareStatement(searchQuery);
                pos++;
                pstm.setString(pos, projId);
                pos++;
                pstm.setString(pos, status);
                pos++;
                pstm.setString(pos, projId);
                if (!StringUtils.isEmpty(mapSearchNodeId)) {
                    if (mapSearchNodeId.equalsIgnoreCase("PROJECTMAPPING")) {
                        pos++;
                        pstm.setString(pos, "-1");
                        pos++;
                        pstm.setString(pos, "-1");
                    } else if (mapSearchNodeId.equalsIgnoreCase("SUBJECT") && subjectId != null && !"-1".equals(subjectId)) {
                        pos++;
                        pstm.setString(pos, "-1");
                        pos++;
                        // All collected subject ids go into one string parameter, e.g. ids 4, 7
                        // and 9 become "4,7,9".
                        pstm.setString(pos, StringUtils.join(subIdsList, ","));
                    } else if (mapSearchNodeId.equalsIgnoreCase("SUBJECTMAPPING") && subjectId != null && !"-1".equals(subjectId)) {
                        pos++;
                        pstm.setString(pos, "-1");
                        pos++;
                        pstm.setString(pos, subjectId);
                    } else {
                        pos++;
                        pstm.setString(pos, "1");
                        pos++;
                        pstm.setString(pos, "");
                    }
                } else if (subjectId != null && !"-1".equals(subjectId)) {
                    pos++;
                    pstm.setString(pos, "-1");
                    pos++;
                    pstm.setString(pos, subjectId);
                } else {
                    pos++;
                    pstm.setString(pos, "1");
                    pos++;
                    pstm.setString(pos, "");
                }
                // Each filter is bound as a flag and value pair: "-1" with the value when the
                // filter is given, "1" with an empty string when it is not. Source and target
                // tables each bind their value twice.
                pos++;
                pstm.setString(pos, (sourceTable != null && !sourceTable.isEmpty() ? "-1" : "1"));
                pos++;
                pstm.setString(pos, (sourceTable != null && !sourceTable.isEmpty() ? sourceTable : ""));
                pos++;
                pstm.setString(pos, (sourceTable != null && !sourceTable.isEmpty() ? sourceTable : ""));
                pos++;
                pstm.setString(pos, (businessRule != null && !businessRule.isEmpty() ? "-1" : "1"));
                pos++;
                pstm.setString(pos, (businessRule != null && !businessRule.isEmpty() ? businessRule : ""));
                pos++;
                pstm.setString(pos, (targetTable != null && !targetTable.isEmpty() ? "-1" : "1"));
                pos++;
                pstm.setString(pos, (targetTable != null && !targetTable.isEmpty() ? targetTable : ""));
                pos++;
                pstm.setString(pos, (targetTable != null && !targetTable.isEmpty() ? targetTable : ""));
                pos++;
                // A map name of "undefined", in any case, counts as no name given.
                pstm.setString(pos, (mapname != null && !mapname.isEmpty() && !mapname.equalsIgnoreCase("undefined") ? "-1" : "1"));
                pos++;
                pstm.setString(pos, (mapname != null && !mapname.isEmpty() && !mapname.equalsIgnoreCase("undefined") ? mapname : ""));
                // Second subject flag/value pair, bound after the map name filter. The query text
                // must hold exactly this many placeholders in this order, or every later binding
                // shifts.
                if (mapSearchNodeId.equalsIgnoreCase("PROJECTMAPPING")) {
                    pos++;
                    pstm.setString(pos, "-1");
                    pos++;
                    pstm.setString(pos, "-1");
                } else if (mapSearchNodeId.equalsIgnoreCase("SUBJECT") && subjectId != null && !"-1".equals(subjectId)) {
                    pos++;
                    pstm.setString(pos, "-1");
                    pos++;
                    pstm.setString(pos, StringUtils.join(subIdsList, ","));
                } else if (mapSearchNodeId.equalsIgnoreCase("SUBJECTMAPPING") && subjectId != null && !"-1".equals(subjectId)) {
                    pos++;
                    pstm.setString(pos, "-1");
                    pos++;
                    pstm.setString(pos, subjectId);
                } else {
                    pos++;
                    pstm.setString(pos, "1");
                    pos++;
                    pstm.setString(pos, "");
                }
                rs = pstm.executeQuery();
            } else if (subjectId != null && !"-1".equals(subjectId)) {
                if (mapSearchNodeId.equalsIgnoreCase("SUBJECT")) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponlywhrsubids"));
                    pstm.setString(1, projId);
                    pstm.setString(2, status);
                    pstm.setString(3, mapname);
                    pstm.setString(4, (subjectId != null && !"-1".equals(subjectId) ? StringUtils.join(subIdsList, ",") : ""));
                    rs = pstm.executeQuery();
                } else if (mapSearchNodeId.equalsIgnoreCase("SUBJECTMAPPING")) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponlywhrsubid"));
                    pstm.setString(1, projId);
                    pstm.setString(2, status);
                    pstm.setString(3, mapname);
                    pstm.setString(4, (subjectId != null && !"-1".equals(subjectId) ? subjectId : ""));
                    rs = pstm.executeQuery();
                }
            } else if (!StringUtils.isEmpty(mapSearchNodeId)) {
                if (mapSearchNodeId.equalsIgnoreCase("PROJECT")) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponly"));
                    pstm.setString(1, projId);
                    pstm.setString(2, status);
                    pstm.setString(3, mapname);
                    rs = pstm.executeQuery();

                } else if (mapSearchNodeId.equalsIgnoreCase("PROJECTMAPPING")) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponlywhrnosubjmap"));
                    pstm.setString(1, projId);
                    pstm.setString(2, status);
                    pstm.setString(3, mapname);
                    rs = pstm.executeQuery();
                }
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponly"));
                pstm.setString(1, projId);
                pstm.setString(2, status);
                pstm.setString(3, mapname);
                rs = pstm.executeQuery();
            }
            while (rs.next()) {
                String projectName = rs.getString("PROJ_NAME");
                String mapId = rs.getString("map_id");
                String mapName = rs.getString("map_name");
                String description = rs.getString("map_description");
                String isPublished = rs.getString("ISPUBLISHED");
                String lockedDate = rs.getString("LOCKED_DATE_TIME");
                int subId1 = rs.getInt("SUBJECT_ID");
                // projId must be numeric. It is parsed again for every row.
                StringBuilder strBuilder = mapSpecDao.getParentPathForSubject(subId1, Integer.parseInt(projId));
                MappingVo map = new MappingVo();
                map.setMapId(mapId);
                map.setMappingName(mapName);
                map.setProjName(projectName);
                if (strBuilder != null && strBuilder.length() > 0) {
                    String path = strBuilder.toString();
                    // Keeps the path after its first backslash, e.g. "Proj\Sub\Child" becomes
                    // "Sub\Child". With no backslash, indexOf gives -1 and the whole path is kept.
                    map.setSubHeirName(path.substring(path.indexOf("\\") + 1));
                }

                map.setMappingDesc(description);
                map.setHiddenstateName(rs.getString("STATENAME"));
                map.setPublishStatus(isPublished);
                map.setLockedDate(lockedDate);
                maplist.add(map);
            }
        } catch (NumberFormatException | SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during searching for Map in method : searchMaps " + e));
            throw new DaoException("Exception occured in method: searchMaps with params mapvo:" + mapvo + " " + e.getMessage());
        } catch (Exception exception) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during searching for Map in method : searchMaps " + exception));
            throw new DaoException("Exception occured in method: searchMaps with params mapvo:" + mapvo + " " + exception.getMessage());
        } finally {
            // Runs on every path, so the connection goes back to the pool even when the search
            // throws.
            ADSConnectionPool.release(rs, pstm, con);
            ADSConnectionPool.release(cstm);
        }
        return maplist;
    }
}
