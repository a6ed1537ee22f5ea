package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Lineage;
import com.ads.api.beans.common.LineageEdge;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.LineageUtil;
import com.ads.api.util.MappingManagerUtil;
import com.ads.api.util.dao.LineageDao;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.resourcemanager.vo.ProjectRole;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds lineage views and lists of lineage endpoints for the user held by the wrapped
 * LineageUtil. Project filtering and environment or mapping-row permissions are applied before DAO
 * results are returned.
 */
public class LineageUtilHelper {
    /**
     * Supplies the user details, access token and permission-denied messages for every call, so
     * all checks run as this user.
     */
    private LineageUtil _lineageUtil;
    private static final Logger logger = LogManager.getLogger(LineageUtilHelper.class.getName());

    public LineageUtilHelper(LineageUtil _lineageUtil) {
        this._lineageUtil = _lineageUtil;
    }

    /**
     * <code>getSystemLineage</code> {@summary This API will accepts lineage
     * type, target system name, string of project IDs. These strings will be
     * splitted with "," and will be iterated. And will return lineage view with
     * source system and target system at System granularity}
     * 
     * @param lineageType
     *            The Lineage Type of Forward, Reverse or Dual
     * @param systemName
     *            The name of target System.
     * @param projectIds
     *            The list of project IDs.
     * 
     * @return Lineage Lineage View object.
     */
    public Lineage getSystemLineage(APIConstants.LineageType lineageType, String systemName, String projectIds)
            throws Exception {
        Lineage lineage = new Lineage();
        // The type code passed to the DAO is "1" for forward, "2" for reverse and "3" for dual. It
        // stays "3" if lineageType matches none of the branches.
        String type = "3";
        String smPermissionKey = "";

        // The type code and the tab permission key are set together in each branch, so each
        // lineage direction is guarded by its own key.
        if (lineageType.equals(APIConstants.LineageType.FORWARD)) {
            smPermissionKey = "com.ads.mm.permission.sm.tabs.forwardlineage";
            type = "1";
        } else if (lineageType.equals(APIConstants.LineageType.REVERSE)) {
            smPermissionKey = "com.ads.mm.permission.sm.tabs.reverselineage";
            type = "2";
        } else if (lineageType.equals(APIConstants.LineageType.DUAL)) {
            smPermissionKey = "com.ads.mm.permission.sm.tabs.duallineage";
            type = "3";
        }

        // System lineage is checked against one platform-level permission, while the environment,
        // table and column methods check permission per environment.
        if (!PlatformGateKeeper.isPermitted(_lineageUtil, smPermissionKey)) {
            throw new Exception(_lineageUtil.permissionDeniedMessage(smPermissionKey));
        }

        String filteredProjectIds = this.getFilteredProjectIds(projectIds);

        MappingSpecDao mappingSpecDao = new MappingSpecDao();

        boolean isMasterAccessEnabled = false;
        // Holders of com.ads.master get the caller's project ids passed to the DAO as given, and
        // the empty-filter check below does not apply to them.
        if (AppSecurity.isPermitted("com.ads.master", _lineageUtil.getUserDetails())) {
            isMasterAccessEnabled = true;
        }
        JSONObject result;
        if (isMasterAccessEnabled) {
            result = mappingSpecDao.getSystemLineage(systemName, projectIds, type);
        } else {
            // Without master access, an empty filtered list means none of the requested projects
            // are visible. The method fails here rather than querying with no project ids.
            if (filteredProjectIds.equals("")) {
                throw new Exception("No Lineage exists");
            }
            result = mappingSpecDao.getSystemLineage(systemName, filteredProjectIds, type);
        }

        // org.json's getJSONArray throws if "lineage" is absent, so a result without that key ends
        // in an exception rather than an empty view.
        JSONArray lineageArray = result.getJSONArray("lineage");

        // An empty result is reported as an exception, so callers never receive an empty Lineage.
        if (lineageArray.length() <= 0) {
            throw new Exception("No lineage exists");
        }

        for (int i = 0; i < lineageArray.length(); i++) {
            JSONObject lineageObj = lineageArray.getJSONObject(i);
            JSONObject sourceLineageObj = lineageObj.getJSONObject("source");
            JSONObject targetLineageObj = lineageObj.getJSONObject("target");

            // System nodes carry only the name. The endpoint type and node type mark which side of
            // the edge each node is on.
            SMSystem srcSystem = new SMSystem();
            SMSystem tgtSystem = new SMSystem();

            srcSystem.setSystemName(sourceLineageObj.getString("sysName"));
            srcSystem.setEndPointType(APIConstants.EndPointType.SOURCE);
            srcSystem.setNodeType(Node.NodeType.SM_SYSTEM);

            tgtSystem.setSystemName(targetLineageObj.getString("sysName"));
            tgtSystem.setEndPointType(APIConstants.EndPointType.TARGET);
            tgtSystem.setNodeType(Node.NodeType.SM_SYSTEM);

            LineageEdge lineageEdge = new LineageEdge();
            lineageEdge.setSource(srcSystem);
            lineageEdge.setTarget(tgtSystem);

            lineage.add(lineageEdge);
        }
        return lineage;
    }

    /**
     * <code>getEnvironmentLineage</code> {@summary This API will accepts
     * lineage type, target system name,target environment name, string of
     * project IDs. These strings will be splitted with "," and will be
     * iterated. And will return lineage view with source system and target
     * system at Environment granularity}
     * 
     * @param lineageType
     *            The Lineage Type of Forward, Reverse or Dual
     * @param systemName
     *            The name of target System.
     * @param environmentName
     *            The name of target Environment.
     * @param projectIds
     *            The list of project IDs.
     * 
     * @return Lineage Lineage View object.
     */
    public Lineage getEnvironmentLineage(APIConstants.LineageType lineageType, String systemName,
            String environmentName, String projectIds) throws Exception {
        Lineage lineage = new Lineage();
        // The type codes are the same as in getSystemLineage: "1" forward, "2" reverse, "3" dual,
        // with "3" kept when no branch matches.
        String type = "3";
        String smPermissionKey = "";

        if (lineageType.equals(APIConstants.LineageType.FORWARD)) {
            smPermissionKey = "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.forwardlineage";
            type = "1";
        } else if (lineageType.equals(APIConstants.LineageType.REVERSE)) {
            smPermissionKey = "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.reverselineage";
            type = "2";
        } else if (lineageType.equals(APIConstants.LineageType.DUAL)) {
            smPermissionKey = "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.duallineage";
            type = "3";
        }

        SystemEnvironmentDao systemenvironmentdao = new SystemEnvironmentDao();
        // When the system and environment names resolve to no id, the permission check is skipped
        // and the query still runs.
        String environmentid = systemenvironmentdao.getEnvironmentIdBySysName(systemName, environmentName);
        if (environmentid != null && !environmentid.equals("")) {
            // Permission is checked on this one environment, so a user may see lineage for some
            // environments of a system and not others.
            if (!ApplicationUtil.isRoleOrUserPermitted(environmentid, AMMObjectTypes.SM_ENVIRONMENT_ID,
                    smPermissionKey,
                    _lineageUtil.getUserDetails())) {
                throw new Exception(_lineageUtil.permissionDeniedMessage(smPermissionKey));
            }
        }
        String filteredProjectIds = this.getFilteredProjectIds(projectIds);

        MappingSpecDao mappingSpecDao = new MappingSpecDao();

        boolean isMasterAccessEnabled = false;
        if (AppSecurity.isPermitted("com.ads.master", _lineageUtil.getUserDetails())) {
            isMasterAccessEnabled = true;
        }

        JSONObject result;
        if (isMasterAccessEnabled) {
            result = mappingSpecDao.getEnvironmentLineage(systemName, environmentName, projectIds, type);
        } else {
            if (filteredProjectIds.equals("")) {
                throw new Exception("No Lineage exists");
            }
            result = mappingSpecDao.getEnvironmentLineage(systemName, environmentName, filteredProjectIds, type);
        }
        JSONArray lineageArray = result.getJSONArray("lineage");
        if (lineageArray.length() <= 0) {
            throw new Exception("No lineage exists");
        }

        // This map holds the last target key stored for each source key. It is used to drop
        // repeated source/target rows that the query returns.
        HashMap<String, String> srcTgtKeysMap = new HashMap<String, String>();
        for (int i = 0; i < lineageArray.length(); i++) {
            JSONObject lineageObj = lineageArray.getJSONObject(i);
            String sourceKey = lineageObj.getString("SRC_KEY");
            String targetKey = lineageObj.getString("TGT_KEY");
            // The map keeps only the latest target per source key. A row is skipped only when its
            // source was last stored with the same target, so rows A-B, A-B, A-C, A-B yield the
            // edges A-B, A-C, A-B.
            if (!srcTgtKeysMap.isEmpty() && srcTgtKeysMap.containsKey(sourceKey)
                    && targetKey.equals(srcTgtKeysMap.get(sourceKey))) {
                continue;
            } else {
                srcTgtKeysMap.put(sourceKey, targetKey);
                // Environment names come from the nested "envDetails" object, whose keys contain
                // spaces.
                JSONObject sourceLineageObj = lineageObj.getJSONObject("source").getJSONObject("envDetails");
                JSONObject targetLineageObj = lineageObj.getJSONObject("target").getJSONObject("envDetails");

                SMEnvironment srcEnvironment = new SMEnvironment();
                SMEnvironment tgtEnvironment = new SMEnvironment();

                srcEnvironment.setSystemName(sourceLineageObj.getString("System Name"));
                srcEnvironment.setSystemEnvironmentName(sourceLineageObj.getString("Environment Name"));
                srcEnvironment.setEndPointType(APIConstants.EndPointType.SOURCE);
                srcEnvironment.setNodeType(Node.NodeType.SM_ENVIRONMENT);

                tgtEnvironment.setSystemName(targetLineageObj.getString("System Name"));
                tgtEnvironment.setSystemEnvironmentName(targetLineageObj.getString("Environment Name"));
                tgtEnvironment.setEndPointType(APIConstants.EndPointType.TARGET);
                tgtEnvironment.setNodeType(Node.NodeType.SM_ENVIRONMENT);

                LineageEdge lineageEdge = new LineageEdge();
                lineageEdge.setSource(srcEnvironment);
                lineageEdge.setTarget(tgtEnvironment);

                lineage.add(lineageEdge);
            }
        }

        return lineage;
    }

    /**
     * <code>getTableLineage</code> {@summary This API will accepts lineage
     * type, target system name,target environment name, target table name,
     * string of project IDs. These strings will be splitted with "," and will
     * be iterated. And will return lineage view with source and target at
     * Table granularity}
     * 
     * @param lineageType
     *            The Lineage Type of Forward, Reverse or Dual
     * @param systemName
     *            The name of target System.
     * @param environmentName
     *            The name of target Environment.
     * @param tableName
     *            The name of target Table
     * @param projectIds
     *            The list of project IDs.
     * 
     * @return Lineage Lineage View object.
     */
    public Lineage getTableLineage(APIConstants.LineageType lineageType, String systemName, String environmentName,
            String tableName, String projectIds) throws Exception {
        // Unlike the other lineage methods, the DAO method is chosen per lineage type rather than
        // by a type code. The permission key is set and checked only on the non-master path.
        Lineage lineage = new Lineage();
        // The ImpactAnalysis carries the target table, environment and system names into whichever
        // table DAO method is called.
        ImpactAnalysis impactAnalysis = new ImpactAnalysis();
        impactAnalysis.setTabName(tableName);
        impactAnalysis.setEnvName(environmentName);
        impactAnalysis.setSysName(systemName);

        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        // The array starts empty, so a lineageType matching no branch reaches the "No lineage
        // exists" check instead of failing on null.
        JSONArray lineageArray = new JSONArray();

        SystemEnvironmentDao systemenvironmentdao = new SystemEnvironmentDao();
        String environmentid = systemenvironmentdao.getEnvironmentIdBySysName(systemName, environmentName);
        String smPermissionKey = "";

        String filteredProjectIds = this.getFilteredProjectIds(projectIds);
        boolean isMasterAccessEnabled = false;
        if (AppSecurity.isPermitted("com.ads.master", _lineageUtil.getUserDetails())) {
            isMasterAccessEnabled = true;
        }
        if (isMasterAccessEnabled) {
            if (lineageType.equals(APIConstants.LineageType.FORWARD)) {
                lineageArray = mappingSpecDao.tableForwardDataLineageMappings(impactAnalysis, projectIds);
            } else if (lineageType.equals(APIConstants.LineageType.REVERSE)) {
                lineageArray = mappingSpecDao.tableReverseDataLineageMappings(impactAnalysis, projectIds);
            } else if (lineageType.equals(APIConstants.LineageType.DUAL)) {
                lineageArray = mappingSpecDao.tableDualDataLineageMappings(impactAnalysis, projectIds);

            }
        } else {
            // This check runs before the environment permission check, so a user with no visible
            // project gets "No Lineage exists" rather than a permission error.
            if (filteredProjectIds.equals("")) {
                throw new Exception("No Lineage exists");
            }

            if (lineageType.equals(APIConstants.LineageType.FORWARD)) {
                smPermissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.fwdlineage";
                // The environment permission is enforced only when the names resolve to an id.
                if (environmentid != null && !environmentid.equals("")) {

                    if (!ApplicationUtil.isRoleOrUserPermitted(environmentid, AMMObjectTypes.SM_ENVIRONMENT_ID,
                            smPermissionKey, _lineageUtil.getUserDetails())) {
                        throw new Exception(_lineageUtil.permissionDeniedMessage(smPermissionKey));
                    }
                }
                lineageArray = mappingSpecDao.tableForwardDataLineageMappings(impactAnalysis, filteredProjectIds);
            } else if (lineageType.equals(APIConstants.LineageType.REVERSE)) {
                smPermissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.revlineage";
                if (environmentid != null && !environmentid.equals("")) {

                    if (!ApplicationUtil.isRoleOrUserPermitted(environmentid, AMMObjectTypes.SM_ENVIRONMENT_ID,
                            smPermissionKey, _lineageUtil.getUserDetails())) {
                        throw new Exception(_lineageUtil.permissionDeniedMessage(smPermissionKey));
                    }
                }
                lineageArray = mappingSpecDao.tableReverseDataLineageMappings(impactAnalysis, filteredProjectIds);
            } else if (lineageType.equals(APIConstants.LineageType.DUAL)) {
                smPermissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.duallineage";
                if (environmentid != null && !environmentid.equals("")) {

                    if (!ApplicationUtil.isRoleOrUserPermitted(environmentid, AMMObjectTypes.SM_ENVIRONMENT_ID,
                            smPermissionKey, _lineageUtil.getUserDetails())) {
                        throw new Exception(_lineageUtil.permissionDeniedMessage(smPermissionKey));
                    }

                }

                lineageArray = mappingSpecDao.tableDualDataLineageMappings(impactAnalysis, filteredProjectIds);
            }
        }
        if (lineageArray.length() <= 0) {
            throw new Exception("No lineage exists");
        }

        // This map uses the same last-target-per-source rule as the environment lineage, so only a
        // repeat of the most recently stored pair for a source is skipped.
        HashMap<String, String> srcTgtKeysMap = new HashMap<String, String>();
        for (int i = 0; i < lineageArray.length(); i++) {
            JSONObject lineageObj = lineageArray.getJSONObject(i);
            // The source and target objects use side-prefixed keys such as srcSysName and
            // tgtSysName.
            JSONObject sourceLineageObj = lineageObj.getJSONObject("source");
            JSONObject targetLineageObj = lineageObj.getJSONObject("target");
            String sourceKey = lineageObj.getString("SRC_KEY");
            String targetKey = lineageObj.getString("TGT_KEY");
            if (!srcTgtKeysMap.isEmpty() && srcTgtKeysMap.containsKey(sourceKey)
                    && targetKey.equals(srcTgtKeysMap.get(sourceKey))) {
                continue;
            } else {
                srcTgtKeysMap.put(sourceKey, targetKey);

                SMTable srcTable = new SMTable();
                SMTable tgtTable = new SMTable();

                srcTable.setSystemName(sourceLineageObj.getString("srcSysName"));
                srcTable.setSystemEnvironmentName(sourceLineageObj.getString("srcEnvName"));
                srcTable.setTableName(sourceLineageObj.getString("srcTabName"));
                srcTable.setEndPointType(APIConstants.EndPointType.SOURCE);
                srcTable.setNodeType(Node.NodeType.SM_TABLE);

                tgtTable.setSystemName(targetLineageObj.getString("tgtSysName"));
                tgtTable.setSystemEnvironmentName(targetLineageObj.getString("tgtEnvName"));
                tgtTable.setTableName(targetLineageObj.getString("tgtTabName"));
                tgtTable.setEndPointType(APIConstants.EndPointType.TARGET);
                tgtTable.setNodeType(Node.NodeType.SM_TABLE);

                LineageEdge lineageEdge = new LineageEdge();
                lineageEdge.setSource(srcTable);
                lineageEdge.setTarget(tgtTable);

                lineage.add(lineageEdge);
            }
        }

        return lineage;
    }

    /**
     * <code>getColumnLineage</code> {@summary This API accepts lineage type,
     * target system name, target environment name, target table name, target
     * column name, string of project IDs. These strings will be splitted with
     * "," and will be iterated. And will return lineage view with source and
     * target at Column granularity. For each lineage edge it adds user data
     * with the mapping sequence id.}
     * 
     * @param lineageType
     *            The Lineage Type of Forward, Reverse or Dual
     * @param systemName
     *            The name of target System.
     * @param environmentName
     *            The name of target Environment.
     * @param tableName
     *            The name of target Table
     * @param columnName
     *            The name of target Column
     * @param projectIds
     *            The list of project IDs
     * 
     * @return Lineage Lineage View object.
     */
    public Lineage getColumnLineage(APIConstants.LineageType lineageType, String systemName, String environmentName,
            String tableName, String columnName, String projectIds) throws Exception {

        Lineage lineage = new Lineage();

        String type = "3";
        String smPermissionKey = "";

        SystemEnvironmentDao systemenvironmentdao = new SystemEnvironmentDao();
        // The environment id is looked up once, and the single permission check after the type
        // switch uses it.
        String environmentid = systemenvironmentdao.getEnvironmentIdBySysName(systemName, environmentName);

        if (lineageType.equals(APIConstants.LineageType.FORWARD)) {
            smPermissionKey = "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.fwdlineage";
            type = "1";
        } else if (lineageType.equals(APIConstants.LineageType.REVERSE)) {
            smPermissionKey = "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.revlineage";
            type = "2";
        } else if (lineageType.equals(APIConstants.LineageType.DUAL)) {
            smPermissionKey = "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.duallineage";
            type = "3";
        }
        // The environment permission is enforced only when the names resolve to an id.
        if (environmentid != null && !environmentid.equals("")) {
            if (!ApplicationUtil.isRoleOrUserPermitted(environmentid, AMMObjectTypes.SM_ENVIRONMENT_ID,
                    smPermissionKey,
                    _lineageUtil.getUserDetails())) {
                throw new Exception(_lineageUtil.permissionDeniedMessage(smPermissionKey));
            }
        }

        String filteredProjectIds = this.getFilteredProjectIds(projectIds);

        MappingSpecDao mappingSpecDao = new MappingSpecDao();

        boolean isMasterAccessEnabled = false;
        if (AppSecurity.isPermitted("com.ads.master", _lineageUtil.getUserDetails())) {
            isMasterAccessEnabled = true;
        }

        JSONArray lineageArray;
        if (isMasterAccessEnabled) {
            // Every lineage type goes through getColumnDualLineage, with the type code selecting
            // the direction.
            lineageArray = mappingSpecDao.getColumnDualLineage(systemName, environmentName, tableName, columnName,
                    type, projectIds);
        } else {
            if (filteredProjectIds.equals("")) {
                throw new Exception("No Lineage exists");
            }
            lineageArray = mappingSpecDao.getColumnDualLineage(systemName, environmentName, tableName, columnName,
                    type, filteredProjectIds);
        }

        if (lineageArray.length() <= 0) {
            throw new Exception("No lineage exists");
        }

        // Column edges are not deduplicated, unlike environment and table edges. Each returned row
        // produces one edge.
        for (int i = 0; i < lineageArray.length(); i++) {
            JSONObject lineageObj = lineageArray.getJSONObject(i);
            JSONObject sourceLineageObj = lineageObj.getJSONObject("source");
            JSONObject targetLineageObj = lineageObj.getJSONObject("target");

            SMColumn srcColumn = new SMColumn();
            SMColumn tgtColumn = new SMColumn();

            srcColumn.setSystemName(sourceLineageObj.getString("srcSysName"));
            srcColumn.setEnvironmentName(sourceLineageObj.getString("srcEnvName"));
            srcColumn.setTableName(sourceLineageObj.getString("srcTabName"));
            srcColumn.setColumnName(sourceLineageObj.getString("srcColName"));
            srcColumn.setEndPointType(APIConstants.EndPointType.SOURCE);
            srcColumn.setNodeType(Node.NodeType.SM_COLUMN);

            tgtColumn.setSystemName(targetLineageObj.getString("tgtSysName"));
            tgtColumn.setEnvironmentName(targetLineageObj.getString("tgtEnvName"));
            tgtColumn.setTableName(targetLineageObj.getString("tgtTabName"));
            tgtColumn.setColumnName(targetLineageObj.getString("tgtColName"));
            tgtColumn.setEndPointType(APIConstants.EndPointType.TARGET);
            tgtColumn.setNodeType(Node.NodeType.SM_COLUMN);

            LineageEdge lineageEdge = new LineageEdge();
            lineageEdge.setSource(srcColumn);
            lineageEdge.setTarget(tgtColumn);

            // The mapping row id is attached under "MappingSequenceId" so a caller can pass it to
            // getColumnDetails for the full column properties.
            Map sequenceIdMap = new HashMap<>();
            sequenceIdMap.put("MappingSequenceId", lineageObj.getString("mapSeqId"));

            lineageEdge.setUserData(sequenceIdMap);

            lineage.add(lineageEdge);
        }
        return lineage;
    }

    /**
     * <code>getColumnDetails</code> {@summary This API accepts end point type,
     * mapping specification row id, and extracts the column details for the
     * corresponding mapping specification row id.}
     * 
     * @param endPointType
     *            End point type (Source/Target/Both)
     * @param mappingSequenceId
     *            Mapping specification row id
     * 
     * @return List of SMColumn objects.
     */
    public List<SMColumn> getColumnDetails(APIConstants.EndPointType endPointType, int mappingSequenceId)
            throws Exception {

        List<SMColumn> smColumns = null;

        List<Integer> mapSeqIds = new ArrayList<>();
        mapSeqIds.add(mappingSequenceId);

        // Denied ids and ids with no row surface as exceptions from the list overload.
        Map<Integer, List<SMColumn>> columnDetails = getColumnDetails(endPointType, mapSeqIds);
        if (!columnDetails.isEmpty()) {
            // Returns null if this id has no entry in the returned map.
            smColumns = columnDetails.get(mappingSequenceId);
        }

        return smColumns;
    }

    /**
     * <code>getColumnDetails</code> {@summary This API accepts end point type,
     * mapping specification row ids, and extracts the column details for the
     * corresponding mapping specification row ids.}
     * 
     * @param endPointType
     *            End point type (Source/Target/Both)
     * @param mappingSequenceIds
     *            List of Mapping specification row ids
     * 
     * @return Map that contains mapping specification row id as key and list of
     *         SMColumn objects as value.
     */
    public Map<Integer, List<SMColumn>> getColumnDetails(APIConstants.EndPointType endPointType,
            List<Integer> mappingSequenceIds) throws Exception {

        Map<Integer, List<SMColumn>> result = new HashMap<Integer, List<SMColumn>>();
        List<Integer> validMapSeqIds = new ArrayList<>();

        // Each id is checked against the mapping-grid view permission. Denied ids are dropped
        // silently, and only a list in which every id is denied fails.
        for (int mappingSequenceId : mappingSequenceIds) {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingSequenceId),
                    AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.view", _lineageUtil.getUserDetails())) {
                validMapSeqIds.add(mappingSequenceId);
            }
        }

        // An empty input list also ends here, so it reports a permission-denied message rather
        // than "No lineage exists".
        if (validMapSeqIds.isEmpty()) {
            throw new Exception(_lineageUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view"));
        }

        // A new MappingManagerUtil is built from this caller's access token, so the row lookup
        // runs as the same user.
        MappingManagerUtilHelper mmUtilhelper = new MappingManagerUtilHelper(
                new MappingManagerUtil(_lineageUtil.getAccessToken()));

        List<MappingSpecificationRow> mapSpecRows = mmUtilhelper.getMappingSpecifications(validMapSeqIds);
        for (MappingSpecificationRow mapSpecRow : mapSpecRows) {
            // Each row gets its own list. SOURCE or TARGET gives one column, BOTH gives the source
            // column then the target column, and any other endpoint type leaves the list empty.
            List<SMColumn> smColumns = new ArrayList<>();
            SMColumn smColumn = new SMColumn();
            smColumn.setNodeType(Node.NodeType.SM_COLUMN);

            if (endPointType.equals(APIConstants.EndPointType.SOURCE)) {
                smColumn.setEndPointType(APIConstants.EndPointType.SOURCE);
                smColumn.setSystemName(mapSpecRow.getSourceSystemName());
                smColumn.setEnvironmentName(mapSpecRow.getSourceSystemEnvironmentName());
                smColumn.setTableName(mapSpecRow.getSourceTableName());
                smColumn.setColumnName(mapSpecRow.getSourceColumnName());
                smColumn.setColumnDatatype(mapSpecRow.getSourceColumnDatatype());
                // Numeric properties are turned into strings by concatenating them with "".
                smColumn.setColumnLength(mapSpecRow.getSourceColumnLength() + "");
                smColumn.setColumnPrecision(mapSpecRow.getSourceColumnPrecision() + "");
                smColumn.setColumnScale(mapSpecRow.getSourceColumnScale() + "");
                smColumn.setXPath(mapSpecRow.getSourceXPath());
                smColumn.setPrimaryKeyFlag(mapSpecRow.isSourcePrimaryKeyFlag());
                smColumn.setColumnIdentityFlag(mapSpecRow.isSourceColumnIdentityFlag());
                smColumn.setColumnNullableFlag(mapSpecRow.isSourceColumnNullableFlag());
                smColumn.setNaturalKeyFlag(mapSpecRow.isSourceNaturalKeyFlag());
                smColumn.setColumnAlias(mapSpecRow.getSourceColumnAlias());
                smColumn.setColumnClass(mapSpecRow.getSourceColumnClass());
                smColumn.setColumnDefinition(mapSpecRow.getSourceColumnDefinition());
                smColumn.setLogicalColumnName(mapSpecRow.getSourceLogicalColumnName());
                smColumn.setColumnComments(mapSpecRow.getSourceColumnComments());
                smColumn.setBusinessKeyFlag(mapSpecRow.isSourceBusinessKeyFlag());

                smColumns.add(smColumn);
            } else if (endPointType.equals(APIConstants.EndPointType.TARGET)) {
                smColumn.setEndPointType(APIConstants.EndPointType.TARGET);
                smColumn.setSystemName(mapSpecRow.getTargetSystemName());
                smColumn.setEnvironmentName(mapSpecRow.getTargetSystemEnvironmentName());
                smColumn.setTableName(mapSpecRow.getTargetTableName());
                smColumn.setColumnName(mapSpecRow.getTargetColumnName());
                smColumn.setColumnDatatype(mapSpecRow.getTargetColumnDatatype());
                smColumn.setColumnLength(mapSpecRow.getTargetColumnLength() + "");
                smColumn.setColumnPrecision(mapSpecRow.getTargetColumnPrecision() + "");
                smColumn.setColumnScale(mapSpecRow.getTargetColumnScale() + "");
                smColumn.setXPath(mapSpecRow.getTargetXPath());
                smColumn.setPrimaryKeyFlag(mapSpecRow.isTargetPrimaryKeyFlag());
                smColumn.setColumnNullableFlag(mapSpecRow.isTargetColumnNullableFlag());
                smColumn.setNaturalKeyFlag(mapSpecRow.isTargetNaturalKeyFlag());
                smColumn.setColumnAlias(mapSpecRow.getTargetColumnAlias());
                smColumn.setColumnClass(mapSpecRow.getTargetColumnClass());
                smColumn.setColumnDefinition(mapSpecRow.getTargetColumnDefinition());
                smColumn.setLogicalColumnName(mapSpecRow.getTargetLogicalColumnName());
                smColumn.setColumnComments(mapSpecRow.getTargetColumnComments());
                smColumn.setBusinessKeyFlag(mapSpecRow.isTargetBusinessKeyFlag());

                smColumns.add(smColumn);

            } else if (endPointType.equals(APIConstants.EndPointType.BOTH)) {
                SMColumn srcColumn = new SMColumn();
                SMColumn tgtColumn = new SMColumn();

                srcColumn.setNodeType(Node.NodeType.SM_COLUMN);
                tgtColumn.setNodeType(Node.NodeType.SM_COLUMN);

                srcColumn.setEndPointType(APIConstants.EndPointType.SOURCE);
                srcColumn.setSystemName(mapSpecRow.getSourceSystemName());
                srcColumn.setEnvironmentName(mapSpecRow.getSourceSystemEnvironmentName());
                srcColumn.setTableName(mapSpecRow.getSourceTableName());
                srcColumn.setColumnName(mapSpecRow.getSourceColumnName());
                srcColumn.setColumnDatatype(mapSpecRow.getSourceColumnDatatype());
                srcColumn.setColumnLength(mapSpecRow.getSourceColumnLength() + "");
                srcColumn.setColumnPrecision(mapSpecRow.getSourceColumnPrecision() + "");
                srcColumn.setColumnScale(mapSpecRow.getSourceColumnScale() + "");
                srcColumn.setXPath(mapSpecRow.getSourceXPath());
                srcColumn.setPrimaryKeyFlag(mapSpecRow.isSourcePrimaryKeyFlag());
                srcColumn.setColumnIdentityFlag(mapSpecRow.isSourceColumnIdentityFlag());
                srcColumn.setColumnNullableFlag(mapSpecRow.isSourceColumnNullableFlag());
                srcColumn.setNaturalKeyFlag(mapSpecRow.isSourceNaturalKeyFlag());
                srcColumn.setColumnAlias(mapSpecRow.getSourceColumnAlias());
                srcColumn.setColumnClass(mapSpecRow.getSourceColumnClass());
                srcColumn.setColumnDefinition(mapSpecRow.getSourceColumnDefinition());
                srcColumn.setLogicalColumnName(mapSpecRow.getSourceLogicalColumnName());
                srcColumn.setColumnComments(mapSpecRow.getSourceColumnComments());
                srcColumn.setBusinessKeyFlag(mapSpecRow.isSourceBusinessKeyFlag());

                tgtColumn.setEndPointType(APIConstants.EndPointType.TARGET);
                tgtColumn.setSystemName(mapSpecRow.getTargetSystemName());
                tgtColumn.setEnvironmentName(mapSpecRow.getTargetSystemEnvironmentName());
                tgtColumn.setTableName(mapSpecRow.getTargetTableName());
                tgtColumn.setColumnName(mapSpecRow.getTargetColumnName());
                tgtColumn.setColumnDatatype(mapSpecRow.getTargetColumnDatatype());
                tgtColumn.setColumnLength(mapSpecRow.getTargetColumnLength() + "");
                tgtColumn.setColumnPrecision(mapSpecRow.getTargetColumnPrecision() + "");
                tgtColumn.setColumnScale(mapSpecRow.getTargetColumnScale() + "");
                tgtColumn.setXPath(mapSpecRow.getTargetXPath());
                tgtColumn.setPrimaryKeyFlag(mapSpecRow.isTargetPrimaryKeyFlag());
                tgtColumn.setColumnNullableFlag(mapSpecRow.isTargetColumnNullableFlag());
                tgtColumn.setNaturalKeyFlag(mapSpecRow.isTargetNaturalKeyFlag());
                tgtColumn.setColumnAlias(mapSpecRow.getTargetColumnAlias());
                tgtColumn.setColumnClass(mapSpecRow.getTargetColumnClass());
                tgtColumn.setColumnDefinition(mapSpecRow.getTargetColumnDefinition());
                tgtColumn.setLogicalColumnName(mapSpecRow.getTargetLogicalColumnName());
                tgtColumn.setColumnComments(mapSpecRow.getTargetColumnComments());
                tgtColumn.setBusinessKeyFlag(mapSpecRow.isTargetBusinessKeyFlag());

                smColumns.add(srcColumn);
                smColumns.add(tgtColumn);
            }

            // Entries are keyed by the id the row reports, so a row sharing an id with an earlier
            // one replaces it.
            result.put(mapSpecRow.getMappingSequenceId(), smColumns);
        }

        // The map is empty only when none of the permitted ids returned a row.
        if (result.isEmpty()) {
            throw new Exception("No lineage exists");
        }

        return result;
    }

    /**
     * <code>getEnvironments</code> {@summary This API accepts end point type,
     * system name,string of project IDs. These strings will be splitted with
     * "," and will be iterated. And will return list of lineage
     * environments.}
     * 
     * @param endPointType
     *            End point type (Source/Target/Both)
     * @param systemName
     *            System name.
     * @param projectIds
     *            The list of project IDs.
     * 
     * @return List of SMEnvironment objects.
     */
    public List<SMEnvironment> getEnvironments(APIConstants.EndPointType endPointType, String systemName,
            String projectIds)
            throws Exception {
        List<SMEnvironment> smEnvironments = null;

        // Delegates to the list form with a single system and returns that system's entry, or null
        // if the map has no entry for it.
        ArrayList<String> systemNames = new ArrayList<>();
        systemNames.add(systemName);
        Map<String, List<SMEnvironment>> envsListMap = getEnvironments(endPointType, systemNames, projectIds);
        if (!envsListMap.isEmpty()) {
            smEnvironments = envsListMap.get(systemName);
        } else {
            throw new Exception("No lineage exists");
        }

        return smEnvironments;
    }

    /**
     * <code>getEnvironments</code> {@summary This API accepts end point type,
     * system names list,string of project IDs. These strings will be splitted
     * with "," and will be iterated. And will return list of lineage
     * environments. Environments the user may not view are left out.}
     * 
     * @param endPointType
     *            End point type (Source/Target/Both)
     * @param systemNames
     *            Array list of System names
     * @param projectIds
     *            The list of project IDs.
     * 
     * @return A map that contains system name as key and list of SMEnvironment
     *         objects as value.
     */

    public Map<String, List<SMEnvironment>> getEnvironments(APIConstants.EndPointType endPointType,
            ArrayList<String> systemNames, String projectIds)
            throws Exception {
        // The filtered ids are computed even on the master path, where they are not used.
        String filteredProjectIds = this.getFilteredProjectIds(projectIds);
        LineageDao lineageDao = new LineageDao();

        boolean isMasterAccessEnabled = false;
        if (AppSecurity.isPermitted("com.ads.master", _lineageUtil.getUserDetails())) {
            isMasterAccessEnabled = true;
        }

        Map<String, List<SMEnvironment>> environmentsMap;
        if (isMasterAccessEnabled) {
            // With master access, the caller's project ids go to the DAO as given.
            environmentsMap = lineageDao.getEnvironmentsFromDb(endPointType, systemNames, projectIds);
        } else {
            if (filteredProjectIds.equals("")) {
                throw new Exception("No lineage exists");
            }
            environmentsMap = lineageDao.getEnvironmentsFromDb(endPointType, systemNames, filteredProjectIds);
        }

        SystemEnvironmentDao systemenvironmentdao = new SystemEnvironmentDao();

        // Explicit iterators let environments and whole systems be removed during the loop.
        // Removing through the map or list directly would throw ConcurrentModificationException.
        for (Iterator<Map.Entry<String, List<SMEnvironment>>> iterator = environmentsMap.entrySet().iterator(); iterator
                .hasNext();) {
            final Map.Entry<String, List<SMEnvironment>> entry = iterator.next();

            String systemName = entry.getKey();
            List<SMEnvironment> systemEnvironments = entry.getValue();
            for (final Iterator<SMEnvironment> systemEnvironment = systemEnvironments
                    .listIterator(); systemEnvironment.hasNext();) {
                SMEnvironment environment = systemEnvironment.next();
                // Each environment is resolved by the system name it carries itself, not by the
                // map key it sits under.
                String systemname = environment.getSystemName();
                String environmentName = environment.getSystemEnvironmentName();
                String environmentId = systemenvironmentdao.getEnvironmentIdBySysName(systemname, environmentName);
                // An environment whose id cannot be resolved is kept. Only an environment that
                // resolves and fails the envdetails permission is removed.
                if (environmentId != null && !environmentId.equals("")) {
                    if (!ApplicationUtil.isRoleOrUserPermitted(environmentId, AMMObjectTypes.SM_ENVIRONMENT_ID,
                            "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails",
                            _lineageUtil.getUserDetails())) {
                        systemEnvironment.remove();
                    }
                }
            }
            // A system whose environments were all removed is dropped, so every remaining key has
            // at least one environment.
            if (systemEnvironments.isEmpty()) {
                iterator.remove();
            }
        }

        // If filtering removed everything, the user sees "No lineage exists" rather than a
        // permission-denied message.
        if (environmentsMap.isEmpty()) {
            throw new Exception("No lineage exists");
        }

        return environmentsMap;
    }

    /**
     * <code>getTables</code> {@summary This API accepts end point type, system
     * name, environment name, string of project IDs. These strings will be
     * splitted with "," and will be iterated. And will return list of lineage
     * tables.}
     * 
     * @param endPointType
     *            End point type (Source/Target/Both)
     * @param systemName
     *            system name.
     * @param environmentName
     *            environment name.
     * @param projectIds
     *            The list of project IDs.
     * 
     * @return List of SMTable objects.
     */
    public List<SMTable> getTables(APIConstants.EndPointType endPointType, String systemName, String environmentName,
            String projectIds) throws Exception {
        List<SMTable> smTables = null;
        // Wraps the single system and environment into the map form the overload expects.
        HashMap<String, ArrayList<String>> systemEnvironmentMap = new HashMap<>();
        ArrayList<String> envList = new ArrayList<>();
        envList.add(environmentName);
        systemEnvironmentMap.put(systemName, envList);

        Map<String, Map<String, List<SMTable>>> tabsMap = getTables(endPointType, systemEnvironmentMap, projectIds);

        if (!tabsMap.isEmpty()) {
            Map<String, List<SMTable>> tabMapBySystem = tabsMap.get(systemName);

            if (!tabMapBySystem.isEmpty()) {
                // Returns null when the environment has no entry under the system.
                smTables = tabMapBySystem.get(environmentName);
            }
        } else {
            throw new Exception("No lineage exists");
        }

        return smTables;
    }

    /**
     * <code>getTables</code> {@summary This API accepts end point type, a map
     * of system names to environment names, string of project IDs. These
     * strings will be splitted with "," and will be iterated. And will return
     * list of lineage tables.}
     * 
     * @param endPointType
     *            End point type (Source/Target/Both)
     * @param systemEnvironmentMap
     *            Map that contains System name as key and ArrayList of
     *            Environment names as value.
     * @param projectIds
     *            The list of project IDs.
     * 
     * @return Map that contains system name as key and Map as value. Inner map
     *         contains environment name as key and list of SMTable objects as
     *         value.
     */
    public Map<String, Map<String, List<SMTable>>> getTables(APIConstants.EndPointType endPointType,
            HashMap<String, ArrayList<String>> systemEnvironmentMap, String projectIds)
            throws Exception {
        // This builds a copy holding only the environments the user may view. The caller's map is
        // not modified.
        HashMap<String, ArrayList<String>> validSystemEnvironmentMap = new HashMap<>();
        for (Map.Entry<String, ArrayList<String>> entry : systemEnvironmentMap.entrySet()) {
            String systemName = entry.getKey();
            ArrayList<String> envNames = entry.getValue();
            ArrayList<String> validEnvNames = new ArrayList<>();
            for (String envName : envNames) {
                // A failed permission lookup is logged and that environment is left out, so one
                // bad name does not fail the whole request.
                try {
                    if (isEnvironmentPermitted(systemName, envName)) {
                        validEnvNames.add(envName);
                    }
                } catch (Exception E) {
                    logger.error(E.getMessage(), E);
                }
            }
            // Systems with no permitted environment are left out of the copy, so the DAO never
            // receives an empty environment list.
            if (!validEnvNames.isEmpty()) {
                validSystemEnvironmentMap.put(systemName, validEnvNames);
            }
        }
        LineageDao lineageDao = new LineageDao();
        String filteredProjectIds = this.getFilteredProjectIds(projectIds);

        boolean isMasterAccessEnabled = false;
        if (AppSecurity.isPermitted("com.ads.master", _lineageUtil.getUserDetails())) {
            isMasterAccessEnabled = true;
        }

        Map<String, Map<String, List<SMTable>>> tablesMap;

        if (isMasterAccessEnabled) {
            // With master access, the caller's map and project ids go to the DAO as given.
            tablesMap = lineageDao.getTablesFromDb(endPointType, systemEnvironmentMap, projectIds);
        } else {
            if (filteredProjectIds.equals("")) {
                throw new Exception("No lineage exists");
            }
            // Without master access, the DAO gets the permitted copy and the filtered project ids.
            tablesMap = lineageDao.getTablesFromDb(endPointType, validSystemEnvironmentMap, filteredProjectIds);
        }

        if (tablesMap.isEmpty()) {
            throw new Exception("No lineage exists");
        }

        return tablesMap;
    }

    /**
     * <code>getColumns</code> {@summary This API accepts end point type, system
     * name, environment name, table name, properties types and string of
     * project IDs. These strings will be splitted with "," and will be
     * iterated. And will return list of lineage columns.}
     * 
     * @param endPointType
     *            End point type (Source/Target/Both)
     * @param systemName
     *            system name.
     * @param environmentName
     *            environment name.
     * @param tableName
     *            table name.
     * @param propertiesTypes
     *            Enum Set of PropertiesType
     * @param projectIds
     *            The list of project IDs.
     * 
     * @return List of SMColumn objects.
     */
    public List<SMColumn> getColumns(APIConstants.EndPointType endPointType, String systemName, String environmentName,
            String tableName, EnumSet<APIConstants.PropertiesType> propertiesTypes, String projectIds)
            throws Exception {
        List<SMColumn> smColumns = null;
        HashMap<String, HashMap<String, ArrayList<String>>> systemEnvironmentTableMap = new HashMap<>();
        HashMap<String, ArrayList<String>> envTabsListMap = new HashMap<>();
        ArrayList<String> tablesList = new ArrayList<>();
        tablesList.add(tableName);
        envTabsListMap.put(environmentName, tablesList);
        // Wraps the single system, environment and table into the nested map form the overload
        // expects.
        systemEnvironmentTableMap.put(systemName, envTabsListMap);
        Map<String, Map<String, Map<String, List<SMColumn>>>> columnsBySysEnvTabsMap = getColumns(endPointType,
                systemEnvironmentTableMap, propertiesTypes, projectIds);
        if (!columnsBySysEnvTabsMap.isEmpty()) {
            Map<String, Map<String, List<SMColumn>>> columnsByEnvTabsMap = columnsBySysEnvTabsMap.get(systemName);
            if (!columnsByEnvTabsMap.isEmpty()) {
                Map<String, List<SMColumn>> columnsByTabsMap = columnsByEnvTabsMap.get(environmentName);
                if (!columnsByTabsMap.isEmpty()) {
                    smColumns = columnsByTabsMap.get(tableName);
                }
            } else {
                throw new Exception("No lineage exists");
            }
        }

        return smColumns;
    }

    /**
     * <code>getColumns</code> {@summary This API accepts end point type, map
     * that contains system name as key and map as value which contains
     * environment name as key and array list as value, properties types and
     * string of project IDs. These strings will be splitted with "," and will
     * be iterated. And will return map that contains list of lineage
     * columns.}
     * 
     * @param endPointType
     *            End point type (Source/Target/Both)
     * @param systemEnvironmentTableMap
     *            Map that contains system name as key and map as value which
     *            contains environment name as key and array list as value.
     * @param propertiesTypes
     *            Enum Set of PropertiesType
     * @param projectIds
     *            The list of project IDs.
     * 
     * @return Map that contains system name as key and map as value which
     *         contains environment name as key and map as value. Inner map
     *         contains table name as key and list of SMColumn objects as
     *         value.
     */
    public Map<String, Map<String, Map<String, List<SMColumn>>>> getColumns(APIConstants.EndPointType endPointType,
            HashMap<String, HashMap<String, ArrayList<String>>> systemEnvironmentTableMap,
            EnumSet<APIConstants.PropertiesType> propertiesTypes, String projectIds)
            throws Exception {

        // This builds a copy that keeps only the environments the user may view. The caller's
        // nested map is left unchanged.
        HashMap<String, HashMap<String, ArrayList<String>>> validSystemEnvironmentTableMap = new HashMap<>();

        for (Map.Entry<String, HashMap<String, ArrayList<String>>> entry : systemEnvironmentTableMap.entrySet()) {
            String systemName = entry.getKey();
            HashMap<String, ArrayList<String>> envTableMap = entry.getValue();
            HashMap<String, ArrayList<String>> validEnvTabMap = new HashMap<>();

            // Permission is checked per environment. The table list for a permitted environment is
            // copied across as it stands.
            for (Map.Entry<String, ArrayList<String>> entry1 : envTableMap.entrySet()) {
                String envName = entry1.getKey();
                try {
                    // A failed lookup is logged and the environment is skipped, the same as in the
                    // table listing.
                    if (isEnvironmentPermitted(systemName, envName)) {
                        validEnvTabMap.put(envName, entry1.getValue());
                    }
                } catch (Exception E) {
                    logger.error(E.getMessage(), E);
                }
            }
            // A system keeps its entry only if at least one of its environments is permitted.
            if (!validEnvTabMap.isEmpty()) {
                validSystemEnvironmentTableMap.put(systemName, validEnvTabMap);
            }
        }

        LineageDao lineageDao = new LineageDao();
        String filteredProjectIds = this.getFilteredProjectIds(projectIds);

        boolean isMasterAccessEnabled = false;
        if (AppSecurity.isPermitted("com.ads.master", _lineageUtil.getUserDetails())) {
            isMasterAccessEnabled = true;
        }

        Map<String, Map<String, Map<String, List<SMColumn>>>> systemEnvTablesCols;
        if (isMasterAccessEnabled) {
            systemEnvTablesCols = lineageDao.getColumnsFromDb(endPointType, systemEnvironmentTableMap,
                    propertiesTypes, projectIds);
        } else {
            if (filteredProjectIds.equals("")) {
                throw new Exception("No lineage exists");
            }
            systemEnvTablesCols = lineageDao.getColumnsFromDb(endPointType, validSystemEnvironmentTableMap,
                    propertiesTypes, filteredProjectIds);
        }

        if (systemEnvTablesCols.isEmpty()) {
            throw new Exception("No lineage exists");
        }

        return systemEnvTablesCols;
    }

    /**
     * <code>getSystemLineageAs</code> {@summary This API accepts lineage
     * type, target system name, string of project IDs. These strings will be
     * splitted with "," and will be iterated. And will return lineage view with
     * source system and target system at System granularity in either XML or
     * JSON.}
     * 
     * @param lineageType
     *            The Lineage Type of Forward, Reverse or Dual
     * @param systemName
     *            The name of target System.
     * @param projectIds
     *            The list of project IDs comma separated.
     * @param outputFormat
     *            xml or json
     * 
     * @return String in either XML or JSON format. (Which will be array of
     *         lineage view object.)
     */
    public String getSystemLineageAs(String lineageType, String systemName, String projectIds, String outputFormat) {
        // The envelope always holds a single "Output" key: the serialized result on success, or
        // the exception message on failure.
        JSONObject output = new JSONObject();
        try {
            Lineage lineage = this.getSystemLineage(APIConstants.LineageType.getLineageType(lineageType), systemName,
                    projectIds);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(lineage);
            // Re-parsing as a JSONArray requires Lineage to serialize to a JSON array. Otherwise
            // the parse error becomes the output.
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // Errors are not rethrown. The message goes back in the same envelope, so callers must
            // inspect the content to tell success from failure.
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        // Only "xml", in any letter case, selects XML. Any other value gives JSON.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            // The converted JSON is wrapped in a root element so the XML has a single root.
            return "<root>" + xmlString + "</root>";
        }

        return output.toString();
    }

    /**
     * <code>getEnvironmentLineageAs</code> {@summary This API accepts
     * lineage type, target system name,target environment name, string of
     * project IDs. These strings will be splitted with "," and will be
     * iterated. And will return lineage view with source system and target
     * system at Environment granularity in either XML or JSON.}
     * 
     * @param lineageType
     *            The Lineage Type of Forward, Reverse or Dual
     * @param systemName
     *            The name of target System.
     * @param environmentName
     *            The name of target Environment.
     * @param projectIds
     *            The list of project IDs comma separated.
     * @param outputFormat
     *            xml or json
     * 
     * @return String in either XML or JSON format. (Which will be array of
     *         lineage view object.)
     */
    public String getEnvironmentLineageAs(String lineageType, String systemName, String environmentName,
            String projectIds, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            // Uses the same envelope, error and format rules as getSystemLineageAs.
            Lineage lineage = this.getEnvironmentLineage(APIConstants.LineageType.getLineageType(lineageType),
                    systemName, environmentName, projectIds);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(lineage);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }

        return output.toString();
    }

    /**
     * <code>getTableLineageAs</code> {@summary This API accepts lineage
     * type, target system name, target environment name, target table name,
     * string of project IDs. These strings will be splitted with "," and will
     * be iterated. And will return lineage view with source and target at
     * Table granularity in either XML or JSON.}
     * 
     * @param lineageType
     *            The Lineage Type of Forward, Reverse or Dual
     * @param systemName
     *            The name of target System.
     * @param environmentName
     *            The name of target Environment.
     * @param tableName
     *            The name of target Table
     * @param projectIds
     *            The list of project IDs comma separated.
     * @param outputFormat
     *            xml or json
     * 
     * @return String in either XML or JSON format. (Which will be array of
     *         lineage view object.)
     */
    public String getTableLineageAs(String lineageType, String systemName, String environmentName, String tableName,
            String projectIds, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            // Uses the same envelope, error and format rules as getSystemLineageAs.
            Lineage lineage = this.getTableLineage(APIConstants.LineageType.getLineageType(lineageType), systemName,
                    environmentName, tableName, projectIds);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(lineage);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }

        return output.toString();
    }

    /**
     * <code>getColumnLineageAs</code> {@summary This API accepts lineage
     * type, target system name, target environment name, target table name,
     * target column name, string of project IDs. These strings will be splitted
     * with "," and will be iterated. And will return lineage view with source
     * and target at Column granularity in either XML or JSON. Each lineage
     * edge carries user data with the mapping sequence id.}
     * 
     * @param lineageType
     *            The Lineage Type of Forward, Reverse or Dual
     * @param systemName
     *            The name of target System.
     * @param environmentName
     *            The name of target Environment.
     * @param tableName
     *            The name of target Table
     * @param columnName
     *            The name of target Column
     * @param projectIds
     *            The list of project IDs comma separated.
     * @param outputFormat
     *            xml or json
     * 
     * @return String in either XML or JSON format. (Which will be array of
     *         lineage view object.)
     */
    public String getColumnLineageAs(String lineageType, String systemName, String environmentName, String tableName,
            String columnName, String projectIds, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            // Uses the same envelope, error and format rules. Each edge's MappingSequenceId user
            // data is serialized with it.
            Lineage lineage = this.getColumnLineage(APIConstants.LineageType.getLineageType(lineageType), systemName,
                    environmentName, tableName, columnName, projectIds);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(lineage);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }

        return output.toString();
    }

    /**
     * <code>getColumnDetailsAs</code> {@summary This API accepts end point
     * type, mapping specification row id, and extracts the column details for
     * the corresponding mapping specification row id in either XML or JSON.}
     * 
     * @param endPointType
     *            End point type (Source/Target/Both)
     * @param mappingSequenceId
     *            Mapping specification row id
     * @param outputFormat
     *            xml or json
     * 
     * @return String in either XML or JSON format. (Which will be array of
     *         list of SMColumn objects.)
     */
    public String getColumnDetailsAs(String endPointType, int mappingSequenceId, String outputFormat) {
        JSONObject output = new JSONObject();
        List<SMColumn> smColumns = null;
        try {
            // A null list from an id with no row reaches the JSONArray parse, and any failure
            // there is reported under "Output".
            smColumns = this.getColumnDetails(APIConstants.EndPointType.getEndPointType(endPointType),
                    mappingSequenceId);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(smColumns);
            output.put("Output", new JSONArray(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }

        return output.toString();
    }

    /**
     * <code>getColumnDetailsAs</code> {@summary This API accepts end point
     * type, mapping specification row ids, and extracts the column details for
     * the corresponding mapping specification row ids in either XML or JSON.}
     * 
     * @param endPointType
     *            End point type (Source/Target/Both)
     * @param mappingSequenceIds
     *            List of Mapping specification row ids
     * @param outputFormat
     *            xml or json
     * 
     * @return String in either XML or JSON format. (Which will be map that
     *         contains mapping specification row id as key and list of SMColumn
     *         objects as value.)
     */
    public String getColumnDetailsAs(String endPointType, String mappingSequenceIds, String outputFormat) {
        JSONObject output = new JSONObject();
        Map<Integer, List<SMColumn>> smColumnsMap = null;

        try {
            ObjectMapper mapper = new ObjectMapper();
            // The target type is an untyped List. Jackson reads JSON integers that fit in an int
            // as Integer, which the permission loop unboxes. A larger value comes back as Long and
            // fails with a ClassCastException, which is reported under "Output".
            List<Integer> seqIds = (List) mapper.readValue(mappingSequenceIds, new TypeReference<List>() {
            });
            smColumnsMap = this.getColumnDetails(APIConstants.EndPointType.getEndPointType(endPointType), seqIds);
            String opJSON = mapper.writeValueAsString(smColumnsMap);
            // The map keys are row ids. JSON object keys are strings, so the ids appear as strings
            // in the output.
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }

        return output.toString();

    }

    /**
     * <code>getEnvironmentsAs</code> {@summary This API accepts end point
     * type, system name, string of project IDs. These strings will be splitted
     * with "," and will be iterated. And will return list of lineage
     * environments. This method returns the list of lineage environments in
     * either XML or JSON.}
     * 
     * @param endPointType
     *            End point type (Source/Target/Both)
     * @param systemName
     *            Name of system.
     * @param projectIds
     *            The list of project IDs comma separated.
     * @param outputFormat
     *            xml or json
     * 
     * @return String in either XML or JSON format. (Which will be array of
     *         lineage environments.)
     */
    public String getEnvironmentsAs(String endPointType, String systemName, String projectIds, String outputFormat) {
        JSONObject output = new JSONObject();
        List<SMEnvironment> smEnvironments = null;

        try {
            smEnvironments = this.getEnvironments(APIConstants.EndPointType.getEndPointType(endPointType), systemName,
                    projectIds);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(smEnvironments);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }

        return output.toString();
    }

    /**
     * <code>getEnvironmentsBySystemNamesAs</code> {@summary This API
     * accepts end point type, system names list, string of project IDs. These
     * strings will be splitted with "," and will be iterated. And will return
     * list of lineage environments.This method returns the list of lineage
     * environments in either XML or JSON.}
     * 
     * @param endPointType
     *            End point type (Source/Target/Both)
     * @param systemNames
     *            List of system names
     * @param projectIds
     *            The list of project IDs comma separated.
     * @param outputFormat
     *            xml or json
     * 
     * @return String in either XML or JSON format. (Which will be map that
     *         contains system name as key and list of SMEnvironment objects as
     *         value.)
     */
    public String getEnvironmentsBySystemNamesAs(String endPointType, String systemNames, String projectIds,
            String outputFormat) {
        JSONObject output = new JSONObject();
        Map<String, List<SMEnvironment>> smEnvironmentsMap = null;

        try {
            ObjectMapper mapper = new ObjectMapper();
            // Jackson reads an untyped JSON array as an ArrayList, which is what lets this cast
            // succeed. Input that is not a JSON array fails, and the error is reported under
            // "Output".
            ArrayList<String> sysNames = (ArrayList) mapper.readValue(systemNames, new TypeReference<List>() {
            });
            smEnvironmentsMap = this.getEnvironments(APIConstants.EndPointType.getEndPointType(endPointType), sysNames,
                    projectIds);
            String opJSON = mapper.writeValueAsString(smEnvironmentsMap);
            // The system names become the keys of the "Output" object.
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }

        return output.toString();
    }

    /**
     * <code>getTablesAs</code> {@summary This API accepts end point type,
     * system name, environment name, string of project IDs. These strings will
     * be splitted with "," and will be iterated. And will return list of lineage
     * tables. This method returns the list of lineage tables in either XML or
     * JSON.}
     * 
     * @param endPointType
     *            End point type (Source/Target/Both)
     * @param systemName
     *            system name
     * @param environmentName
     *            environment name
     * @param projectIds
     *            The list of project IDs comma separated.
     * @param outputFormat
     *            xml or json
     * 
     * @return String in either XML or JSON format. (Which will be array of list
     *         of lineage tables.)
     */
    public String getTablesAs(String endPointType, String systemName, String environmentName, String projectIds,
            String outputFormat) {
        JSONObject output = new JSONObject();
        List<SMTable> smTables = null;
        try {
            smTables = this.getTables(APIConstants.EndPointType.getEndPointType(endPointType), systemName,
                    environmentName, projectIds);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(smTables);
            output.put("Output", new JSONArray(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }

        return output.toString();
    }

    /**
     * <code>getTablesAs</code> {@summary This API accepts end point type, a
     * JSON map of system names to environment names, string of project IDs.
     * These strings will be splitted with "," and will be iterated. And will
     * return list of lineage tables. This method returns the list of lineage
     * tables in either XML or JSON.}
     * 
     * @param endPointType
     *            End point type (Source/Target/Both)
     * @param systemEnvironmentJsonArray
     *            System environment json Array map contains system name as key
     *            and ArrayList of Environment names as value.
     * @param projectIds
     *            The list of project IDs comma separated.
     * @param outputFormat
     *            xml or json
     * 
     * @return String in either XML or JSON format. (Which will be map that
     *         contains system name as key and Map as value. Inner map contains
     *         environment name as key and list of SMTable objects as value.)
     */
    public String getTablesAs(String endPointType, String systemEnvironmentJsonArray, String projectIds,
            String outputFormat) {
        JSONObject output = new JSONObject();
        Map<String, Map<String, List<SMTable>>> smTablesMap = null;
        try {
            ObjectMapper mapper = new ObjectMapper();
            // Jackson reads an untyped JSON object as a LinkedHashMap, which is a HashMap, and
            // reads its array values as ArrayLists. This matches the declared map-of-lists type.
            HashMap<String, ArrayList<String>> sysEnvMap = (HashMap) mapper.readValue(systemEnvironmentJsonArray,
                    new TypeReference<Map>() {
                    });

            smTablesMap = this.getTables(APIConstants.EndPointType.getEndPointType(endPointType), sysEnvMap,
                    projectIds);
            String opJSON = mapper.writeValueAsString(smTablesMap);
            // The output nests system, then environment, then the table list, as JSON objects.
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }

        return output.toString();
    }

    /**
     * <code>getColumnsAs</code> {@summary This API accepts end point type,
     * system name, environment name, table name, properties types and string
     * of project IDs. These strings will be splitted with "," and will be
     * iterated. And will return list of lineage columns. This method returns
     * the list of lineage columns in either XML or JSON.}
     * 
     * @param endPointType
     *            End point type (Source/Target/Both)
     * @param systemName
     *            system name
     * @param environmentName
     *            environment name
     * @param tableName
     *            table name
     * @param propertiesTypes
     *            a string which contains list of PropertiesType names with
     *            comma separated.
     * @param projectIds
     *            The list of project IDs comma separated.
     * @param outputFormat
     *            xml or json
     * 
     * @return String in either XML or JSON format. (Which will be array of list
     *         of lineage columns.)
     */

    public String getColumnsAs(String endPointType, String systemName, String environmentName, String tableName,
            String propertiesTypes, String projectIds, String outputFormat) {
        JSONObject output = new JSONObject();
        List<SMColumn> smColumns = null;

        try {
            // Names must match PropertiesType constants exactly. split does not trim, so "A, B"
            // fails on " B". An unknown or empty name throws IllegalArgumentException, which is
            // reported under "Output".
            EnumSet<APIConstants.PropertiesType> propTypes = EnumSet
                    .copyOf(Arrays.asList(propertiesTypes.split(",")).stream()
                            .map(APIConstants.PropertiesType::valueOf).collect(Collectors.toList()));
            smColumns = this.getColumns(APIConstants.EndPointType.getEndPointType(endPointType), systemName,
                    environmentName, tableName, propTypes, projectIds);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(smColumns);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }

        return output.toString();
    }

    /**
     * <code>getColumnsAs</code> {@summary This API accepts end point type,
     * map that contains system name as key and map as value which contains
     * environment name as key and array list as value, properties types and
     * string of project IDs. These strings will be splitted with "," and will
     * be iterated. And will return map that contains list of lineage columns.
     * This method returns map that contains list of lineage columns in either
     * XML or JSON.}
     * 
     * @param endPointType
     *            End point type (Source/Target/Both)
     * @param systemEnvironmentTableJsonArray
     *            system environment table JSON array, that consists of system
     *            name as key and map as value which contains environment name
     *            as key and array list as value.
     * @param propertiesTypes
     *            the string of PropertiesType names with comma separated.
     * @param projectIds
     *            The list of project IDs comma separated.
     * @param outputFormat
     *            xml or json
     * 
     * @return String in either XML or JSON format. (Which will be map that
     *         contains system name as key and map as value which contains
     *         environment name as key and map as value. Inner map contains
     *         table name as key and list of SMColumn objects as value.)
     */
    public String getColumnsAs(String endPointType, String systemEnvironmentTableJsonArray, String propertiesTypes,
            String projectIds, String outputFormat) {

        JSONObject output = new JSONObject();
        Map<String, Map<String, Map<String, List<SMColumn>>>> smColumnsMap = null;

        try {
            ObjectMapper mapper = new ObjectMapper();
            // The same exact-name rule as the single-table form applies: every comma-separated
            // entry must be a PropertiesType constant name with no surrounding spaces.
            EnumSet<APIConstants.PropertiesType> propTypes = EnumSet
                    .copyOf(Arrays.asList(propertiesTypes.split(",")).stream()
                            .map(APIConstants.PropertiesType::valueOf).collect(Collectors.toList()));
            // Nested JSON objects read as LinkedHashMaps and arrays read as ArrayLists, matching
            // the declared system to environment to table-list nesting.
            HashMap<String, HashMap<String, ArrayList<String>>> sysEnvTabMap = (HashMap) mapper
                    .readValue(systemEnvironmentTableJsonArray,
                            new TypeReference<Map>() {
                            });

            smColumnsMap = this.getColumns(APIConstants.EndPointType.getEndPointType(endPointType), sysEnvTabMap,
                    propTypes, projectIds);

            String opJSON = mapper.writeValueAsString(smColumnsMap);
            // The output nests system, then environment, then table, then the column list, as JSON
            // objects.
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }

        return output.toString();
    }

    /**
     * <code>syncLineageData</code> {@summary Triggers a lineage sync.}
     * 
     */
    public void syncLineageData() {

        // Runs the sync with no user attached.
        MappingLineageSync.syncLineage(0, null);
    }

    /**
     * <code>resetLineageData</code> {@summary Triggers a lineage reset on
     * behalf of the current user.}
     * 
     */
    public void resetLineageData() {

        // Unlike syncLineageData, passes the current user's details to the sync.
        MappingLineageSync.syncLineage(1, _lineageUtil.getUserDetails());
    }

    /**
     * <code>getFilteredProjectIds</code> {@summary This service will return
     * the project IDs accessible to the current user, limited to the given
     * ones if any, with comma separated.}
     * 
     */
    public String getFilteredProjectIds(String projectIds) {

        // The result is empty when the user has no accessible project or none of the requested ids
        // match. Callers without master access then fail with "No lineage exists" before querying.
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        List<ProjectRole> accesibleProjs = systemEnvironmentHelper
                .getallAccessibleProjects(_lineageUtil.getUserDetails().getUserId());
        // A project can come back once per role, so distinct() keeps each id once. The order of
        // this list sets the order of the returned ids.
        List<String> accesibleProjIds = accesibleProjs.stream().map(ProjectRole::getProjId).distinct()
                .collect(Collectors.toList());

        StringBuilder filteredProjectIds = new StringBuilder();
        // The equals call on the literal is null-safe, and the null test keeps split from running
        // on null. A null or empty request means every accessible project.
        if (!"".equals(projectIds) && projectIds != null) {
            // Requested ids are split on commas with surrounding whitespace removed, so "7, 9 ,12"
            // gives 7, 9 and 12. A requested id the user cannot access is never matched.
            List<String> projIdsList = Arrays.asList(projectIds.split("\\s*,\\s*"));
            // The loop walks the accessible ids, not the requested ones. The result is the
            // intersection in accessible order: accessible 9,5,7 with the request "7,9,12" yields
            // "9,7".
            for (String projId : accesibleProjIds) {
                if (projIdsList.contains(projId)) {
                    filteredProjectIds.append(projId);
                    filteredProjectIds.append(",");
                }
            }
        } else {
            for (String projId : accesibleProjIds) {
                filteredProjectIds.append(projId);
                filteredProjectIds.append(",");
            }
        }

        String result = filteredProjectIds.toString();

        if (result != null && result.length() > 0) {
            // Every id was appended with a trailing comma, and this drops the last one, so "9,7,"
            // becomes "9,7". An empty builder stays empty.
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * <code>pauseLineageSync</code> {@summary Pauses the lineage sync for the
     * given duration.}
     * 
     */
    public void pauseLineageSync(long seconds) {
        // The duration is passed through unchanged, in seconds.
        MappingLineageSync.pauseSync(seconds);
    }

    /** An environment of the system is permitted when it is unknown or the user may view its details. */
    private boolean isEnvironmentPermitted(String systemName, String envName) throws Exception {
        // Creates a new DAO for each call, so each environment costs one id lookup.
        String environmentId = new SystemEnvironmentDao().getEnvironmentIdBySysName(systemName, envName);
        // An unknown environment counts as permitted, and only a resolved id can be denied.
        // Because of short-circuiting, the permission service is called only when an id exists.
        return environmentId == null || environmentId.equals("")
                || ApplicationUtil.isRoleOrUserPermitted(environmentId, AMMObjectTypes.SM_ENVIRONMENT_ID,
                        "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails", _lineageUtil.getUserDetails());
    }
}
