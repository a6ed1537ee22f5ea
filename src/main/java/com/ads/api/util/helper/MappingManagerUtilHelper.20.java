package com.ads.api.util.helper;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.MappingManagerUtil;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads mappings from the database with their attributes, specifications and documents,
 * and clones mappings between nodes.
 */
public class MappingManagerUtilHelper {

    private MappingManagerUtil _mappingManagerUtil;

    private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

    /**
     * Gets the mappings with the given ids.
     *
     * @param mapIds    the mapping ids
     * @param fillSpecifications use to set MapSpecifications to the mapspecRowObj
     * @param fillDocuments use to set mapdocuments to mapobj
     * @return the list of mappings found
     */
    public ArrayList<Mapping> getMappingsHelper(final List<Integer> mapIds, boolean fillSpecifications, boolean fillDocuments) {
        final ArrayList<Mapping> mappings = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // A null or empty id list returns an empty list before any connection is taken.
        if (mapIds == null || mapIds.size() == 0) {
            return mappings;
        }
        try {
            final HashMap<Integer, Mapping> mappingsById = new HashMap<>();
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.ads.api.util.helper.mappingmanagerutilhelper.getmappingsbyids");
            final StringBuilder sb = new StringBuilder("");
            // Splits the ids into chunks of at most 999 so that no single IN list reaches 1000
            // values. For example, 2500 ids become chunks of 999, 999 and 502.
            final List<List<Integer>> subMapIdsList = Lists.partition(mapIds, 999);
            int i = 0;
            for (final List<Integer> objIds : subMapIdsList) {
                if (i == 0) {
                    // List.toString gives "[1, 2, 3]". Stripping the brackets leaves "1, 2, 3".
                    // The first chunk gets no "MAP_ID IN" prefix because the query template
                    // already supplies it in front of the placeholder. Later chunks are joined
                    // with OR, so 2500 ids give " (…) OR MAP_ID IN (…) OR MAP_ID IN (…)".
                    sb.append(" (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
                } else {
                    sb.append(" OR MAP_ID IN (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
                }
                i++;
            }
            // This is a literal match that includes the space inside the parenthesis. If the
            // stored query spells the placeholder differently, nothing is replaced and the
            // statement runs with the placeholder text still in it.
            query = query.replace("( %MAPIDS%)", sb.toString());
            pstm = con.prepareStatement(query);
            rs = pstm.executeQuery();
            while (rs.next()) {
                final int mappingId = rs.getInt("MAP_ID");
                final Mapping mapping = new Mapping();
                mapping.setActualDevelopLevelOfEffort(rs.getString("ACTUAL_DEVELOP_LOE"));
                mapping.setActualETLEffort(rs.getFloat("PLAN_ETL_EFFORT"));
                mapping.setActualETLEffortUnits(rs.getString("ACTUAL_ETL_EFFORT_UNITS"));
                mapping.setActualMappingEffort(rs.getFloat("ACTUAL_MAPPING_EFFORT"));
                mapping.setActualMappingEffortUnits(rs.getString("ACTUAL_MAPPING_EFFORT_UNITS"));
                mapping.setActualNotes(rs.getString("ACTUAL_NOTES"));
                mapping.setChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
                mapping.setMappingDescription(rs.getString("MAP_DESCRIPTION"));
                mapping.setMappingId(rs.getInt("MAP_ID"));
                mapping.setMappingName(rs.getString("MAP_NAME"));
                mapping.setMappingSpecVersion(rs.getFloat("MAP_SPEC_VERSION"));
                mapping.setMappingStatus(rs.getString("STATUS"));
                mapping.setPlannedDevelopmentLevelOfEffort(rs.getString("PLAN_DEVELOP_LOE"));
                mapping.setPlannedETLEffort(rs.getFloat("ACTUAL_ETL_EFFORT"));
                mapping.setPlannedETLEffortUnits(rs.getString("PLAN_ETL_EFFORT_UNITS"));
                mapping.setPlannedNotes(rs.getString("PLAN_NOTES"));
                mapping.setPlannedMappingEffort(rs.getFloat("PLAN_MAPPING_EFFORT"));
                mapping.setProjectId(rs.getInt("PROJECT_ID"));
                mapping.setSourceExtractDescription(rs.getString("SOURCE_EXTRACT_DESCRIPTION"));
                mapping.setSourceExtractQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
                mapping.setSubjectId(rs.getInt("SUBJECT_ID"));
                mapping.setTargetUpdateStrategy(rs.getString("TARGET_UPDATE_STRATEGY"));
                mapping.setTargetUpgateStrategyNotes(rs.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
                mapping.setTestDisposition(rs.getString("TEST_DISPOSITION"));
                mapping.setTestingNotes(rs.getString("TESTING_NOTES"));
                mapping.setVersionLabel(rs.getString("VERSIONLABEL"));
                mapping.setJobXRef(rs.getString("JOB_XREF"));
                mapping.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_SRC_METADATA")));
                mapping.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_TGT_METADATA")));
                mapping.setUserDefined1(rs.getString("USER_DEFINED1"));
                mapping.setUserDefined2(rs.getString("USER_DEFINED2"));
                mapping.setUserDefined3(rs.getString("USER_DEFINED3"));
                mapping.setUserDefined4(rs.getString("USER_DEFINED4"));
                mapping.setUserDefined5(rs.getString("USER_DEFINED5"));
                mapping.setPublished(ApplicationUtil.parseBoolean(rs.getString("ISPUBLISHED")));
                mapping.setPublishNotes(rs.getString("PUBLISH_NOTES"));
                mapping.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE"));
                mapping.setMappingStateId(rs.getInt("STATE_ID"));
                mapping.setMappingStateName(rs.getString("STATENAME"));
                mapping.setMappingSubStateId(rs.getInt("SUBSTATE_ID"));
                mapping.setMappingSubStateName(rs.getString("SUBSTATENAME"));

                // DB fields USER_DEFINED_FIELD1 - USER_DEFINED_FIELD40 go to user defined values 6 - 45
                mapping.setUserDefined6(rs.getString("USER_DEFINED_FIELD1"));
                mapping.setUserDefined7(rs.getString("USER_DEFINED_FIELD2"));
                mapping.setUserDefined8(rs.getString("USER_DEFINED_FIELD3"));
                mapping.setUserDefined9(rs.getString("USER_DEFINED_FIELD4"));
                mapping.setUserDefined10(rs.getString("USER_DEFINED_FIELD5"));

                mapping.setUserDefined11(rs.getString("USER_DEFINED_FIELD6"));
                mapping.setUserDefined12(rs.getString("USER_DEFINED_FIELD7"));
                mapping.setUserDefined13(rs.getString("USER_DEFINED_FIELD8"));
                mapping.setUserDefined14(rs.getString("USER_DEFINED_FIELD9"));
                mapping.setUserDefined15(rs.getString("USER_DEFINED_FIELD10"));

                mapping.setUserDefined16(rs.getString("USER_DEFINED_FIELD11"));
                mapping.setUserDefined17(rs.getString("USER_DEFINED_FIELD12"));
                mapping.setUserDefined18(rs.getString("USER_DEFINED_FIELD13"));
                mapping.setUserDefined19(rs.getString("USER_DEFINED_FIELD14"));
                mapping.setUserDefined20(rs.getString("USER_DEFINED_FIELD15"));

                mapping.setUserDefined21(rs.getString("USER_DEFINED_FIELD16"));
                mapping.setUserDefined22(rs.getString("USER_DEFINED_FIELD17"));
                mapping.setUserDefined23(rs.getString("USER_DEFINED_FIELD18"));
                mapping.setUserDefined24(rs.getString("USER_DEFINED_FIELD19"));
                mapping.setUserDefined25(rs.getString("USER_DEFINED_FIELD20"));

                mapping.setUserDefined26(rs.getString("USER_DEFINED_FIELD21"));
                mapping.setUserDefined27(rs.getString("USER_DEFINED_FIELD22"));
                mapping.setUserDefined28(rs.getString("USER_DEFINED_FIELD23"));
                mapping.setUserDefined29(rs.getString("USER_DEFINED_FIELD24"));
                mapping.setUserDefined30(rs.getString("USER_DEFINED_FIELD25"));

                mapping.setUserDefined31(rs.getString("USER_DEFINED_FIELD26"));
                mapping.setUserDefined32(rs.getString("USER_DEFINED_FIELD27"));
                mapping.setUserDefined33(rs.getString("USER_DEFINED_FIELD28"));
                mapping.setUserDefined34(rs.getString("USER_DEFINED_FIELD29"));
                mapping.setUserDefined35(rs.getString("USER_DEFINED_FIELD30"));

                mapping.setUserDefined36(rs.getString("USER_DEFINED_FIELD31"));
                mapping.setUserDefined37(rs.getString("USER_DEFINED_FIELD32"));
                mapping.setUserDefined38(rs.getString("USER_DEFINED_FIELD33"));
                mapping.setUserDefined39(rs.getString("USER_DEFINED_FIELD34"));
                mapping.setUserDefined40(rs.getString("USER_DEFINED_FIELD35"));

                mapping.setUserDefined41(rs.getString("USER_DEFINED_FIELD36"));
                mapping.setUserDefined42(rs.getString("USER_DEFINED_FIELD37"));
                mapping.setUserDefined43(rs.getString("USER_DEFINED_FIELD38"));
                mapping.setUserDefined44(rs.getString("USER_DEFINED_FIELD39"));
                mapping.setUserDefined45(rs.getString("USER_DEFINED_FIELD40"));

                final AuditHistory aduditHistory = new AuditHistory();
                aduditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                aduditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
                aduditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                aduditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                mapping.setAuditHistory(aduditHistory);
                // The map is the lookup used when attaching specifications. If the query returns a
                // MAP_ID twice, the map keeps the last row while the list keeps both.
                mappingsById.put(mappingId, mapping);
                mappings.add(mapping);
            }
            // Specifications are fetched one project at a time because the row lookup takes a
            // single project id. Mappings are grouped by project first, so each project costs one
            // call.
            if (!mappings.isEmpty() && fillSpecifications) {
                final HashMap<Integer, List<Mapping>> mappingsByProjectId =
                        mappings.stream().collect(Collectors.groupingBy(Mapping::getProjectId, HashMap::new, Collectors.toCollection(ArrayList::new)));
                for (final Map.Entry<Integer, List<Mapping>> entry : mappingsByProjectId.entrySet()) {
                    final int projectId = entry.getKey();
                    final List<Mapping> mappingsListByProjId = entry.getValue();
                    // Ids are de-duplicated so the same mapping is not requested twice within one
                    // project.
                    final List<Integer> mapIds1 = mappingsListByProjId.stream().map(Mapping::getMappingId).distinct().collect(Collectors.toList());
                    final HashMap<Integer, ArrayList<MappingSpecificationRow>> specificationRowsByMapId = getMapSpecificationRowDetails(mapIds1, projectId);
                    specificationRowsByMapId.entrySet().stream().forEach(specificationRow -> {
                        // Rows returned for ids that were not loaded above are ignored. Mappings
                        // with no rows keep whatever specifications the bean starts with.
                        if (mappingsById.get(specificationRow.getKey()) != null) {
                            mappingsById.get(specificationRow.getKey()).setMappingSpecifications(specificationRowsByMapId.get(specificationRow.getKey()));
                        }
                    });
                }
            }
            if (fillDocuments) {
                // Documents are fetched for every requested id, including ids the query did not
                // find. Only loaded mappings receive them.
                final HashMap<Integer, ArrayList<Document>> mappingDocuments = getAllMapDocs(mapIds);
                for (final Mapping mapping : mappings) {
                    // Mappings without documents get an empty list, so after this step the
                    // documents are never null.
                    final ArrayList<Document> documents = mappingDocuments.get(mapping.getMappingId()) == null ? new ArrayList<>() : mappingDocuments.get(mapping.getMappingId());
                    mapping.setMappingDocuments(documents);
                }
            }
        } catch (final Exception e) {
            logger.error(e.getMessage(), e);
        } finally {
            // Runs on both success and failure so the result set, statement and connection are
            // always returned to the pool.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mappings;
    }

    /**
     * Clones each id in turn with the same new name and target. Each call overwrites the status,
     * so only the last clone's outcome is returned. An empty id list returns a fresh, unset
     * status.
     */
    public RequestStatus cloneMapping(final List<Integer> srcMapId, final boolean createNewVersion, final String newMapName, final int tgtNodeId, final Node.NodeType tgtnodeType, final String loginUser) {
        RequestStatus requestStatus = new RequestStatus<>();
        for (final Integer sMapId: srcMapId) {
            requestStatus = cloneMapping(sMapId.intValue(), createNewVersion, newMapName, tgtNodeId, tgtnodeType, loginUser);
        }
        return requestStatus;
    }

    /**
     * Resolves the source mapping by node, type and name, then delegates to the id-based clone.
     */
    public RequestStatus cloneMapping(final int srcNodeId, final Node.NodeType srcnodeType, final String srcMapName, final boolean createNewVersion, final String newMapName, final int tgtNodeId, final Node.NodeType tgtnodeType, final String loginUser) {
        int srcMapId = -1;
        RequestStatus requestStatus = new RequestStatus<>();
        try {
            // If the lookup throws, the id stays -1 and the request reports that the map does not
            // exist.
            srcMapId = this._mappingManagerUtil.getMappingId(srcNodeId, srcMapName, srcnodeType);
        } catch (final Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        // Only positive ids count as found. Zero or negative results from the lookup are treated
        // as a missing map.
        if (srcMapId > 0) {
            requestStatus = cloneMapping(srcMapId, createNewVersion, newMapName, tgtNodeId, tgtnodeType, loginUser);
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Given map does not exist");
        }
        return requestStatus;
    }

}
