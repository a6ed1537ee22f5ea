package com.brivonix.mappingmanager.dao;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.TranformationHelper;
import com.brivonix.mappingmanager.vo.MappingSpecComplexRuleVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.ProjectDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {

    Timestamp timeStamp;

    private UserDetails userDetails;
    private static final Logger logger = LogManager.getLogger(MappingDao.class);

    public boolean publishMap(MappingVo mappingVo) throws DaoException {

        Connection con = null;
        PreparedStatement pstm = null;
        PreparedStatement pstm2 = null;
        PreparedStatement pstm3 = null;
        PreparedStatement pstm4 = null;
        PreparedStatement pstm5 = null;
        PreparedStatement pstm6 = null;
        PreparedStatement pstm7 = null;
        String mapId = mappingVo.getMapId();
        String projectId = mappingVo.getProjId();
        String mapName = mappingVo.getMappingName();
        int[] updateCount = {};
        SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
        try {
            con = ADSConnectionPool.getConnection();
            String date = mappingVo.getEffectiveDate();
            // A null or empty effective date falls back to the current time. Both branches produce
            // the same "MM/dd/yyyy H:m:s" input pattern.
            if (date != null && !date.equals("")) {
                date = ApplicationUtil.convertDate(date, "MM/dd/yyyy H:m:s");
            } else {
                date = ApplicationUtil.convertDate(ApplicationUtil.getCurrentDateTime(), "MM/dd/yyyy H:m:s");
            }

            // Each entry has the form "systems`environments", where both parts are
            // newline-separated lists.
            List<String> appendedEnvs = getSrcEnvNamesWithOutProdEnv(mapId);


            // Promote status "Y" selects the rmpublish query variants. A null promote status
            // throws NullPointerException here.
            if (mappingVo.getPromoteStatus().equalsIgnoreCase("Y")) {
                pstm2 = con.prepareStatement(QueryReader
                        .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updttgtenvinmapspectableforrmpublish"));

            } else {
                pstm2 = con.prepareStatement(
                        QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updttgtenvinmapspectable"));

            }

            // mapId must parse as an int. A NumberFormatException is not caught by the
            // SQLException handler and propagates unchanged.
            pstm2.setInt(1, Integer.parseInt(mapId));
            pstm2.executeUpdate();

            if (mappingVo.getPromoteStatus().equalsIgnoreCase("Y")) {
                pstm3 = con.prepareStatement(QueryReader
                        .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtsrcenvinmapspectableforrmpublish"));

            } else {
                pstm3 = con.prepareStatement(
                        QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtsrcenvinmapspectable"));

            }

            pstm3.setInt(1, Integer.parseInt(mapId));
            pstm3.executeUpdate();

            if (!appendedEnvs.isEmpty()) {
                Map<String, String> productionEnvs = systemResourceHelper.getAllProdEnvDetails();
                pstm4 = con.prepareStatement(
                        QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatedtgtappendedcolumns"));
                pstm5 = con.prepareStatement(
                        QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatedsrcappendedcolumns"));

                for (String appendedEnv : appendedEnvs) {
                    StringBuilder toBeupdatedsystemsString = new StringBuilder("");
                    StringBuilder toBeUpdatedenvsString = new StringBuilder();
                    StringBuilder toBeUpdatedBusEntityTypeString = new StringBuilder("");
                    String[] sysEnv = appendedEnv.split("`");
                    List<String> systemsList = Arrays.asList(sysEnv[0].split("\n"));
                    // Systems and environments are paired by position. envsList must be at least
                    // as long as systemsList, or the get(i) below throws
                    // IndexOutOfBoundsException.
                    List<String> envsList = Arrays.asList(sysEnv[1].split("\n"));
                    String productionInfo = null;
                    for (int i = 0; i < systemsList.size(); i++) {
                        // The lookup key is the trimmed, upper-cased "SYSTEM`ENV", for example
                        // "CRM`DEV". The value is "prodSystem`prodEnv", optionally followed by
                        // "`busEntityType".
                        productionInfo = productionEnvs
                                .get(systemsList.get(i).trim().toUpperCase() + "`" + envsList.get(i).trim().toUpperCase());
                        if (productionInfo != null) {
                            String[] prodTemp = productionInfo.split("`");
                            // A newline is added after every matched pair except the one in the
                            // last position. Pairs with no production match are dropped, so
                            // positions no longer line up with the original lists. Example:
                            // systems "crm\nerp\nhr", envs "dev\nqa\nuat", with only CRM`DEV and
                            // HR`UAT mapped to P1`E1 and P3`E3, gives "P1\nP3" and "E1\nE3".
                            if (systemsList.size() == i + 1) {
                                toBeupdatedsystemsString.append(prodTemp[0]);
                                toBeUpdatedenvsString.append(prodTemp[1]);
                                // A missing third part becomes an empty string, so the three built
                                // strings keep the same number of lines.
                                toBeUpdatedBusEntityTypeString.append(prodTemp.length > 2 ? prodTemp[2] : "");
                            } else {
                                toBeupdatedsystemsString.append(prodTemp[0]).append("\n");
                                toBeUpdatedenvsString.append(prodTemp[1]).append("\n");
                                toBeUpdatedBusEntityTypeString.append(prodTemp.length > 2 ? prodTemp[2] : "").append("\n");
                            }
                        }
                    }
                    // productionInfo holds only the lookup result for the last pair in the loop. A
                    // row is batched only when that last pair has a production match, even if
                    // earlier pairs matched.
                    if (productionInfo != null) {
                        pstm4.setString(1, toBeupdatedsystemsString.toString());
                        pstm4.setString(2, toBeUpdatedenvsString.toString());
                        pstm4.setString(3, toBeUpdatedBusEntityTypeString.toString());
                        // The original, unmapped system and environment strings are bound here,
                        // together with mapId, to select the rows whose columns are replaced.
                        pstm4.setString(4, sysEnv[0]);
                        pstm4.setString(5, sysEnv[1]);
                        pstm4.setString(6, mapId);
                        pstm4.addBatch();


                        pstm4.clearParameters();

                        pstm5.setString(1, toBeupdatedsystemsString.toString());
                        pstm5.setString(2, toBeUpdatedenvsString.toString());
                        pstm5.setString(3, toBeUpdatedBusEntityTypeString.toString());
                        pstm5.setString(4, sysEnv[0]);
                        pstm5.setString(5, sysEnv[1]);
                        pstm5.setString(6, mapId);
                        pstm5.addBatch();
                        pstm5.clearParameters();
                    }
                }

                try {
                    pstm4.executeBatch();
                    pstm5.executeBatch();
                } catch (BatchUpdateException bue) {
                    // A failed batch does not stop publishing: the per-row counts are kept in
                    // updateCount and the method goes on to update the map details. If the target
                    // batch throws, the source batch is not executed.
                    updateCount = bue.getUpdateCounts();
                }
            }
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlssettopublishmap"));

            pstm.setString(1, mappingVo.getChangedDesc());
            // For PROD environments the promote status is stored in the status column. Otherwise
            // the publish status is stored.
            if ("PROD".equalsIgnoreCase(mappingVo.getEnvironmentType())) {
                pstm.setString(2, mappingVo.getPromoteStatus());
            } else {
                pstm.setString(2, mappingVo.getPublishStatus());
            }
            pstm.setString(3, mappingVo.getPublishNotes());
            pstm.setString(4, date);
            pstm.setString(5, mappingVo.getLastUpdatedBy());
            pstm.setTimestamp(6, timeStamp);
            pstm.setString(7, mappingVo.getMigObjToEnvId());
            pstm.setInt(8, Integer.parseInt(mapId));

            // j is reused, so only the history insert's count decides whether the expire date is
            // updated.
            int j = pstm.executeUpdate();
            pstm6 = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.inserttommpublishhistory"));
            pstm6.setString(1, mapId);
            pstm6.setString(2, "PUBLISHED");
            pstm6.setString(3, mappingVo.getLastUpdatedBy());
            pstm6.setString(4, mappingVo.getPublishNotes());
            pstm6.setString(5, date);
            pstm6.setTimestamp(6, timeStamp);
            pstm6.setString(7, mapName);
            pstm6.setInt(8, Integer.parseInt(projectId));
            j = pstm6.executeUpdate();

            // The query takes the map name and project id in three places, so both are bound three
            // times in the same order.
            if (j > 0) {
                pstm7 = con.prepareStatement(
                        QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updateexpiredate"));
                pstm7.setString(1, mapName);
                pstm7.setInt(2, Integer.parseInt(projectId));
                pstm7.setString(3, mapName);
                pstm7.setInt(4, Integer.parseInt(projectId));
                pstm7.setString(5, mapName);
                pstm7.setInt(6, Integer.parseInt(projectId));
                pstm7.executeUpdate();
            }
        } catch (SQLException sqlException) {
            logger.error("Exception occured in Method : publishMap with  projectId: " + projectId + " mapId : "
                    + mapId + "  ", sqlException);
            throw new DaoException("Exception occured in Method : publishMap  projectId: "
                    + projectId + " mapId : " + mapId + "  " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(pstm);
            ADSConnectionPool.release(pstm2);
            ADSConnectionPool.release(pstm3);
            ADSConnectionPool.release(pstm4);
            ADSConnectionPool.release(pstm5);
            ADSConnectionPool.release(pstm6);
            // The last release call also returns the connection to the pool.
            ADSConnectionPool.release(null, pstm7, con);
        }

        return true;
    }

    /**
     * Checks whether the specification of the mapping is empty
     *
     * @param mapId id of the mapping
     * @return isEmpty specification empty or not
     * @throws DaoException for any issue
     */

    public boolean isSpecificationEmpty(String mapId) throws DaoException {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean isEmpty = true;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.isspecificationempty"));
            pstm.setInt(1, Integer.parseInt(mapId));
            rs = pstm.executeQuery();
            // Any returned row means the specification is not empty. No rows leaves isEmpty true.
            if (rs.next()) {
                isEmpty = false;
            }
        } catch (SQLException sqlException) {
            logger.error(
                    "Exception occured in Method : isSpecificationEmpty with  mapId : " + mapId + "  ",
                    sqlException);
            throw new DaoException("Exception occured in Method : isSpecificationEmpty mapId : "
                    + mapId + "  " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return isEmpty;
    }

    public List<String> getEffectiveDates() throws DaoException {
        List<String> effectivemapdate = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String date = null;
        // Both the permission check and getUserId read the userDetails field, which must be set
        // before this call. The admin flag is bound as the string "1" or "0".
        boolean isAdmin = AppSecurity.isPermitted("com.ads.master", userDetails);
        String isAdminUser = isAdmin ? "1" : "0";

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.geteffectivedate"));
            pstm.setString(1, isAdminUser);
            pstm.setString(2, userDetails.getUserId());
            rs = pstm.executeQuery();
            while (rs.next()) {
                // Each row is formatted with a two-digit year, a 12-hour clock and an AM/PM
                // marker, with a trailing space. A new formatter is created for every row.
                date = new SimpleDateFormat("MM/dd/yy hh:mm:ss a ")
                        .format(rs.getTimestamp("EFFECTIVE_DATE"));

                effectivemapdate.add(date);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception occured in Method : getEffectiveDates", sqlException);
            throw new DaoException(
                    "Exception occured in Method : getEffectiveDates" + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return effectivemapdate;
    }

    /**
     * This method will update the Mapping effective date
     *
     * @param mapIdsArray       comma separated entries of projectId`mapId`mapName
     * @param publishInfo       containing publish notes and effective date
     * @param prevEffectiveDate previous effective date
     * @param loginUser         logged in user
     * @return boolean update status
     * @throws DaoException for any transactional issue
     */
    public boolean updateEffectiveDate(String mapIdsArray, String publishInfo, String prevEffectiveDate,
                                       String loginUser) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        PreparedStatement pstm2 = null;
        PreparedStatement pstm3 = null;
        boolean flag = false;
        // Each comma-separated entry is "projectId`mapId`mapName". Index 1 is the numeric map id,
        // index 0 the project id and index 2 the map name.
        String[] mapIds = mapIdsArray.split(",");
        String[] publishNotes = publishInfo.split("`");
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.editpublishedmapeffectivedate"));

            pstm2 = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.inserttommpublishhistory"));
            pstm3 = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updateexpiredatewhenedit"));
            // String.split drops trailing empty strings, so "notes`" gives a one-element array and
            // this index throws. "`date" is accepted and gives empty notes.
            String date = publishNotes[1].trim();

            if (date != null && !date.equals("")) {
                date = ApplicationUtil.convertDate(date, "MM/dd/yyyy H:m:s");
            } else {
                // Unlike publishMap, the current time is used as returned here, without going
                // through convertDate.
                date = ApplicationUtil.getCurrentDateTime();
            }
            // The three statements are prepared once and reused for every map. Each one's
            // parameters are cleared after use.
            for (String mapid : mapIds) {
                String[] mapIdAndMapName = mapid.split("`");
                pstm.setString(1, publishNotes[0]);
                pstm.setString(2, date);
                pstm.setString(3, loginUser);
                pstm.setTimestamp(4, timeStamp);
                pstm.setInt(5, Integer.parseInt(mapIdAndMapName[1]));
                int i = pstm.executeUpdate();

                // A history row is written only when the effective date was actually changed. The
                // expire date is adjusted only when that history insert succeeded.
                if (i > 0) {
                    pstm2.setString(1, mapIdAndMapName[1]);
                    pstm2.setString(2, "UPDATED");
                    pstm2.setString(3, loginUser);
                    pstm2.setString(4, publishNotes[0]);
                    pstm2.setString(5, date);
                    pstm2.setTimestamp(6, timeStamp);
                    pstm2.setString(7, mapIdAndMapName[2]);
                    pstm2.setInt(8, Integer.parseInt(mapIdAndMapName[0]));
                    int j = pstm2.executeUpdate();
                    pstm2.clearParameters();

                    if (j > 0) {
                        pstm3.setString(1, date);
                        pstm3.setString(2, mapIdAndMapName[2]);
                        // The previous effective date is converted again on each pass and
                        // identifies the earlier version whose expire date changes.
                        pstm3.setString(3, ApplicationUtil.convertDate(prevEffectiveDate, "MM/dd/yyyy H:m:s"));
                        pstm3.setInt(4, Integer.parseInt(mapIdAndMapName[0]));
                        pstm3.executeUpdate();
                        pstm3.clearParameters();
                    }

                }
                pstm.clearParameters();
            }

            // The method either returns true here or throws DaoException. It never returns false.
            flag = true;

        } catch (SQLException sqlException) {
            logger.error("Exception occured in Method : updateEffectiveDate with  mapIds : " + mapIds + "  ",
                    sqlException);
            throw new DaoException("Exception occured in Method : updateEffectiveDate mapIds : "
                    + mapIds + "  " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(pstm3);
            ADSConnectionPool.release(pstm2);
            ADSConnectionPool.release(null, pstm, con);
        }

        return flag;
    }

    /**
     * Builds the list of published transformations available to the given project
     *
     * @param projectName projectName
     * @return transformations as name`language`description entries joined by "~", or null if none
     * @throws DaoException Any data retrieval error
     */
    public String getTransNameByProjectName(String projectName) throws DaoException {
        String transListString = null;
        Connection con = null;
        ResultSet rs = null;
        CallableStatement cstm = null;
        String trnsName = null;
        String psudoCode = null;
        String intendedDesc = null;
        String transformationScope = null;
        List projectsList = null;
        String query = "";

        try {
            con = ADSConnectionPool.getConnection();
            // The project string is split on "`". Index 1 is the pseudocode language key and index
            // 2 is the flag that controls whether null values are shown.
            String[] project = ApplicationUtil
                    .getProjectNameAndETL(new ProjectDao().getprojectId(projectName))
                    .split("`");
            String pseudocude = project[1];
            String pseudocudeDefaultName = new TranformationHelper().getActualLangNameWithKey(pseudocude);
            String canShowNulVals = project[2];

            // A flag of "0" selects the non-empty query variant. Any other value uses the plain
            // published-transformations query.
            if (canShowNulVals != null && "0".equalsIgnoreCase(canShowNulVals)) {
                // PSUEDO_CODE is replaced with the language column name. When the project's
                // language is "null" or empty, INFORMATICA_PSEUDOCODE is used, and the same column
                // is read from each row below.
                query = QueryReader
                        .getDBQuery("com.brivonix.mappingmanager.dao.transformationdao.sltallpublisdandnonemptytransformts")
                        .replaceAll("PSUEDO_CODE",
                                !"null".equalsIgnoreCase(pseudocude)
                                        && !"".equalsIgnoreCase(pseudocude) ? pseudocude
                                        : "INFORMATICA_PSEUDOCODE");
            } else {
                query = QueryReader
                        .getDBQuery("com.brivonix.mappingmanager.dao.transformationdao.sltallpublishedtransformations")
                        .replace("PSUEDO_CODE",
                                !"null".equalsIgnoreCase(pseudocude)
                                        && !"".equalsIgnoreCase(pseudocude) ? pseudocude
                                        : "INFORMATICA_PSEUDOCODE");
            }

            // The helper returns both the ResultSet and its CallableStatement. Both are released
            // in finally together with the connection.
            HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query);
            rs = (ResultSet) results.get("ResultSet");
            cstm = (CallableStatement) results.get("CallableStatement");
            while (rs.next()) {
                trnsName = rs.getString("TRANSF_NAME");
                psudoCode = rs.getString(
                        (!"null".equalsIgnoreCase(pseudocude) && !"".equalsIgnoreCase(pseudocude)) ? pseudocude
                                : "INFORMATICA_PSEUDOCODE");
                intendedDesc = rs.getString("TRANSF_USE_DESCR");
                transformationScope = rs.getString("TRANSFORMATION_SCOPE");
                // Rows with a null scope are skipped. A row is kept when its scope is "-1", "All
                // Projects", or a comma list containing the exact project name. Items are not
                // trimmed, so a scope of "A, B" does not match project "B".
                if (transformationScope != null) {
                    projectsList = Arrays.asList(transformationScope.split(","));

                    if (transformationScope.equals("-1") || projectsList.contains(projectName)
                            || transformationScope.equals("All Projects")) {

                        trnsName = rs.getString("TRANSF_NAME");
                        psudoCode = rs.getString(
                                (!"null".equalsIgnoreCase(pseudocude) && !"".equalsIgnoreCase(pseudocude))
                                        ? pseudocude
                                        : "INFORMATICA_PSEUDOCODE");
                        intendedDesc = rs.getString("TRANSF_USE_DESCR");
                        // Each entry carries the project's default language name, not the
                        // pseudocode value read from the row.
                        String transfVoString = trnsName + "`" + pseudocudeDefaultName
                                + "`" + intendedDesc;

                        // Entries are joined with "~". The method returns null when no row passes
                        // the scope check.
                        if (transListString == null) {
                            transListString = transfVoString;

                        } else {
                            transListString = transListString + "~" + transfVoString;
                        }
                    }
                }
            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getTransNameByProjectName with  projectName: "
                    + projectName + " " + sqlException.getMessage()));
            throw new DaoException(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, cstm, con);
        }
        return transListString;
    }

    public String isMapIdPermitToDelete(String mapId, String mapType) throws DaoException {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        int mapIdentity = 0;
        try {
            con = ADSConnectionPool.getConnection();
            // Only MM, CSM and CS are accepted. Any other type throws DaoException before a query
            // runs, and finally still releases the connection.
            if ("MM".equalsIgnoreCase(mapType)) {
                pstm = con.prepareStatement(
                        QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.ismapdelper"));
            } else if ("CSM".equalsIgnoreCase(mapType)) {
                pstm = con
                        .prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.iscodemapdelper"));
            } else if ("CS".equalsIgnoreCase(mapType)) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.iscodesetdelper"));
            } else {
                throw new DaoException("Not reachable prepared statement in isMapIdPermitToDelete");
            }

            pstm.setString(1, mapId);
            rs = pstm.executeQuery();
            // When several rows come back, the last row's map_id wins. No rows gives "0".
            while (rs.next()) {
                mapIdentity = rs.getInt("map_id");
            }

        } catch (SQLException sqlException) {
            logger.error(
                    "Exception occured in Method : isMapIdPermitToDelete with  mapId: " + mapId
                            + " mapType: " + mapType + " " + sqlException.getMessage());
            throw new DaoException(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mapIdentity + "";
    }

    /**
     * Checks whether an imported mapping has the data required to be published
     *
     * @param mapId id of the mapping
     * @return canPublish whether the mapping can be published
     * @throws DaoException for any issue
     */
    public boolean isImportedMapValidToPublish(String mapId) throws DaoException {

        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        boolean canPublish = false;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.validateimprtedmapforpublish"));
            pstm.setString(1, mapId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                // All three counts must be positive. If no row is returned, canPublish stays
                // false.
                if (rs.getInt("COUNT1") > 0 && rs.getInt("COUNT2") > 0 && rs.getInt("COUNT3") > 0) {
                    canPublish = true;
                }

            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava(
                    "Exception occured in Method : isImportedMapValidToPublish with  mapId : " + mapId),
                    sqlException);
            throw new DaoException(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return canPublish;
    }

    public List<MappingSpecComplexRuleVo> loadAMMComplexRuleGrid(String mapId, String mapSeqId) throws DaoException {
        List<MappingSpecComplexRuleVo> complexRulesList = new LinkedList<>();
        PreparedStatement pstm = null;
        Connection con = null;
        ResultSet rs = null;
        MappingSpecComplexRuleVo complexRuleVo = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.selectmapgridcomplexrule"));
            // Both ids must parse as ints. Rules are returned in the query's row order, and an
            // empty list is returned when nothing matches.
            pstm.setInt(1, Integer.parseInt(mapId));
            pstm.setInt(2, Integer.parseInt(mapSeqId));
            rs = pstm.executeQuery();

            while (rs.next()) {
                complexRuleVo = new MappingSpecComplexRuleVo();
                complexRuleVo.setTransformationType(rs.getString("AMM_TRANSFORMATION_NAME"));
                complexRuleVo.setTransformationName(rs.getString("MAP_SPEC_TRANSFORMATION_NAME"));
                complexRuleVo.setTransformationCondition(rs.getString("MAP_SPEC_TRANSFORMATION_CONDITION"));
                complexRuleVo.setReferenceColumns(rs.getString("MAP_SPEC_REFERENCE_COLUMNS"));
                complexRuleVo.setConditionOn(rs.getString("MAP_SPEC_CONDITION_ON"));
                complexRuleVo.setDerivedColumn(rs.getString("DERIVED_COLUM_NAME"));
                complexRuleVo.setNextTransformationName(rs.getString("NXT_TRANSFORMATION_NAME"));
                complexRulesList.add(complexRuleVo);
            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in Method : loadTransformationGrid with  mapId : "
                    + mapId), sqlException);

            throw new DaoException(sqlException.getMessage());

        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return complexRulesList;
    }
}
