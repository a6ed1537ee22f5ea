/*
 * Reads and writes project releases and the dropdown and chart data built around them. Each method
 * takes a connection from ADSConnectionPool, loads its SQL text by key through QueryReader, maps
 * the rows into Release, Project, ComboUtil or JSON objects, and hands the connection back in a
 * finally block. The create, update, delete, validate and confirm methods report their outcome
 * through a RequestStatus instead of throwing, and they record history events through HistoryDAO.
 * The release and combo lists take their sort column and direction from the login user's saved
 * preferences through ProjectDAO, write values into the SQL text and run it through
 * ApplicationUtil.executeDynamicQuery. The static chart methods give each row a color from a
 * shared 20-entry palette.
 */
package com.cs.cmm.projects.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.cs.cmm.common.vo.Project;
import com.cs.cmm.common.vo.ProjectForm;
import com.cs.cmm.common.vo.Release;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Silences the raw-type warnings from the untyped LinkedList in getReleases and the raw ArrayList
 * returned by getReleaseNamesforProject.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class ReleaseDAO {
    private static final Logger logger = LogManager.getLogger(ReleaseDAO.class);
    
    // Per-instance helper, used here only to read the date-time stored in timeStamp.
    CommonDao commonDao = new CommonDao();
    
    // Date-time taken from CommonDao once, at construction, so it reflects when this DAO was built
    // and not when a later method runs.
    Timestamp timeStamp;
    
    public ReleaseDAO() {
        // CommonDao.getDateTime is called on every construction, so each new ReleaseDAO pays for
        // that call.
        timeStamp = commonDao.getDateTime();    
    }
    
    // Palette of 20 color strings shared by the three static chart methods. Rows take entries in
    // order and the index wraps to 0 after the twentieth, so row 21 reuses the first entry.
    // Changing the palette length means changing the literal 20 in each of those loops as well.
    static String[] colorsBucket = {"#DB2929", "#DFB32D", "#36E936", "#4199F3", "#86D0EE", "#8496B0", "#FFC000", "#7F7F7F",
        "#A8D08D", "#1A87B2", "#27AAE1", "#CFFC6E", "#F3903F", "#2B9A68", "#E93E3A", "#FDC70C", "#B9AAC0", "#0D0069",
        "#FFF33B", "#FBB040"};

    /**
     * This method deletes the specified release.
     * 
     * @param int
     * @return RequestStatus
     * @throws SQLException
     */
    public RequestStatus deleteRelease(int releaseId, String userId) throws SQLException {
        RequestStatus aps = new RequestStatus();
        Connection con = null;
        PreparedStatement pstm = null;

        try {
            con = ADSConnectionPool.getConnection();
            // The delete query takes the release id as its only bind value.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.dltrelase"));
            pstm.setInt(1, releaseId);

            // executeUpdate returns the affected row count. Zero means no release had this id,
            // which is reported as status -98 without raising an exception.
            if (pstm.executeUpdate() < 1) {
                aps.setRequestSuccess(false);
                aps.setStatusNumber(-98);
                aps.setStatusMessage("Delete failed!");
            } else
                aps.setRequestSuccess(true);

            // The history entry is written after the delete whatever the row count was, using the
            // literal history type 4 and the release object-type id parsed from
            // AMMObjectTypes.RM_RELEASE_ID. If that parse fails, control goes to the catch block,
            // which turns a delete already marked successful into a failed status.
            StringBuffer sbuf = new StringBuffer();
            sbuf.append("\nRECORD DELETED");
            HistoryDAO.historyEvent(4, sbuf.toString(), releaseId, Integer.parseInt(AMMObjectTypes.RM_RELEASE_ID),
                    userId);
        } catch (Exception e) {
            // Every failure, including one from the history write, is logged and reported as the
            // same -98 status, so nothing reaches the caller despite the throws clause.
            logger.error("Exception Occured in deleteRelease method", e);
            aps.setRequestSuccess(false);
            aps.setStatusNumber(-98);
            aps.setStatusMessage("Delete failed!");
        } finally {
            // Null is passed for the result set because the delete opens none. The statement and
            // the connection are still handed back.
            ADSConnectionPool.release(null, pstm, con);
        }

        return aps;
    }

    /**
     * This method returns the details of the specified release.
     * 
     * @param int
     * @return Release
     * @throws SQLException
     */
    public Release getReleaseDetails(int releaseId) throws SQLException {
        // Returned even when no row matches or the query fails, so callers get an unfilled Release
        // rather than null.
        Release release = new Release();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        MigrationStatus ms = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.getprojreleasedtls"));
            pstm.setInt(1, releaseId);
            rs = pstm.executeQuery();
            // Only the first row is read, since a single release is looked up by id.
            if (rs.next()) {
                release.setReleaseId(rs.getInt("RELEASEID"));
                release.setReleaseName(rs.getString("RELEASENAME"));
                release.setReleaseDate(rs.getString("RELEASE_DATE"));
                release.setReleaseDateWithoutChange(rs.getString("RELEASE_DATE_WITHOUT_CHANGE"));
                release.setChangeControllNumber(rs.getString("CHANGE_CONTROL_NUMBER"));
                release.setReleaseOwner(rs.getString("RELEASE_OWNER"));
                release.setReleaseDescription(rs.getString("RELEASEDESC"));
                // The status id goes into the MigrationStatus object that Release supplies through
                // getMigrationStatus. No status object is created here.
                release.getMigrationStatus().setMigrationStatusId(rs.getInt("RELEASESTATUSID"));
                release.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
                release.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
                release.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
                release.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));
                release.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
                release.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
                release.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
                release.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
                release.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
                release.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));

                // ms refers to the same object that received the id above, so the remaining status
                // fields are stored next to it.
                ms = release.getMigrationStatus();
                ms.setMigrationStatusName(rs.getString("MIGRATIONSTATUSNAME"));
                ms.setDescription(rs.getString("MIGRATIONSTATUSDESC"));
                ms.setColor(rs.getString("MIGRATIONSTATUSCOLOR"));
                ms.setFontColor(rs.getString("MIGRATIONSTATUSFONTCOLOR"));
                ms.setBorderColor(rs.getString("MIGRATIONSTATUSBORDERCOLOR"));
                ms.setBorderType(rs.getString("MIGRATIONSTATUSBORDERTYPE"));

            }
        } catch (Exception e) {
            // The error is logged and swallowed, and whatever was filled in so far is still
            // returned.
            logger.error("Exception Occured in getReleaseDetails method", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return release;
    }

    // Lists one project's releases in the user's preferred sort order. A caller-built SQL
    // condition, when given, is spliced into the query text to narrow the list.
    public List<Release> getReleases(int projectid, String whereCondition, String loginUser) throws SQLException {

        // A LinkedList keeps the rows in the order the sorted query returns them.
        List<Release> alRet = new LinkedList();
        Connection con = null;
        CallableStatement cstm = null;
        ResultSet rs = null;

        try {
            con = ADSConnectionPool.getConnection();

            // The user's stored release sort column and direction replace the SORTINGBY and
            // SORTINGON tokens in whichever query text is chosen below.
            ProjectForm _projectForm = new ProjectDAO().getSortingUserPreference(loginUser);

            String query = "";
            if (whereCondition != null) {
                // an "IS NULL" filter also matches empty values
                CharSequence chs = "IS NULL";
                if (whereCondition.contains(chs)) {
                    // The whole condition is ORed with a copy in which every IS NULL becomes = ''.
                    // For example, "A.X IS NULL AND B.Y = 1" becomes "(A.X IS NULL AND B.Y = 1 OR
                    // A.X = '' AND B.Y = 1)", and because AND binds tighter than OR, each half is
                    // kept intact.
                    whereCondition = "(" + whereCondition + " OR " + whereCondition.replaceAll("IS NULL", "= ''") + ")";
                }
                // String.replaceAll treats its replacement as a regex replacement string, so a $
                // or a backslash in the condition or in the sort values is read as a group
                // reference or an escape and not as literal text.
                query = QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.getprojectreleaseswithwhere")
                        .replaceAll("WHERE_CONDITION", whereCondition)
                        .replaceAll("SORTINGBY", _projectForm.getReleaseSortingBy())
                        .replaceAll("SORTINGON", _projectForm.getReleaseSortingOn());
            } else {
                query = QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.getprojectreleases")
                        .replaceAll("SORTINGBY", _projectForm.getReleaseSortingBy())
                        .replaceAll("SORTINGON", _projectForm.getReleaseSortingOn());
            }
            // The query text holds eight ? placeholders, and these are filled as plain text in
            // order, because the finished SQL is handed to executeDynamicQuery with no bind
            // values. The order is: add type, release object type, edit type twice, release object
            // type, project id, add type, release object type. Both query variants must keep that
            // order. If the spliced condition contains a literal ? and comes before the
            // placeholders, one of these replacements consumes it.
            query = StringUtils.replaceOnce(query, "?", DatabaseUtil.HISTORY_TYPE_ADD + "");
            query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RM_RELEASE_ID + "");
            query = StringUtils.replaceOnce(query, "?", DatabaseUtil.HISTORY_TYPE_EDIT + "");
            query = StringUtils.replaceOnce(query, "?", DatabaseUtil.HISTORY_TYPE_EDIT + "");
            query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RM_RELEASE_ID + "");
            query = StringUtils.replaceOnce(query, "?", projectid + "");
            query = StringUtils.replaceOnce(query, "?", DatabaseUtil.HISTORY_TYPE_ADD + "");
            query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RM_RELEASE_ID + "");

            // The helper returns the result set and the callable statement in a map under the keys
            // ResultSet and CallableStatement. Both are taken out so that the finally block can
            // close them.
            HashMap<String, Object> results = ApplicationUtil.executeDynamicQuery(con, query, 0, 0);

            rs = (ResultSet) results.get("ResultSet");
            cstm = (CallableStatement) results.get("CallableStatement");
            Release release = null;
            while (rs.next()) {
                release = new Release();
                // The project id comes from the argument, not from the row.
                release.setProjectId(projectid);
                release.setReleaseId(rs.getInt("RELEASEID"));
                release.setReleaseName(rs.getString("RELEASENAME"));
                release.setReleaseDate(rs.getString("RELEASE_DATE"));
                release.setReleaseOwner(rs.getString("RELEASE_OWNER"));
                release.setChangeControllNumber(rs.getString("CHANGE_CONTROL_NUMBER"));
                release.setReleaseDescription(rs.getString("RELEASEDESC"));
                release.setCreatedBy(rs.getString("CREATED_BY"));
                release.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
                release.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                release.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
                release.getMigrationStatus().setMigrationStatusId(rs.getInt("RELEASESTATUSID"));
                release.getMigrationStatus().setMigrationStatusName(rs.getString("RELEASESTATUSNAME"));
                release.getMigrationStatus().setColor(rs.getString("RELEASESTATUSCOLOR"));
                release.getMigrationStatus().setFontColor(rs.getString("RELEASESTATUSFONTCOLOR"));
                release.getMigrationStatus().setBorderColor(rs.getString("RELEASESTATUSBORDERCOLOR"));
                release.getMigrationStatus().setBorderType(rs.getString("RELEASESTATUSBORDERTYPE"));
                release.getMigrationStatus().setDescription(rs.getString("RELEASESTATUSDESC"));
                alRet.add(release);
            }
        } catch (Exception e) {
            // On any error the rows read so far are still returned. A failure before the loop
            // gives an empty list.
            logger.error("Exception Occured in getReleases method", e);
        } finally {
            ADSConnectionPool.release(rs, cstm, con);
        }

        return alRet;
    }

    // Runs a fixed query with no parameters and builds one Project per returned row, each carrying
    // a single nested release and its status, so a project appears once for every row the query
    // returns.
    public ArrayList<Project> getShedularData() throws SQLException {
        ArrayList<Project> alRet = new ArrayList<Project>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Project project = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.getshedulardata"));
            rs = pstm.executeQuery();
            while (rs.next()) {
                project = new Project();
                project.setProjectId(rs.getInt("PROJECTID"));
                project.setProjectName(rs.getString("PROJECTNAME"));
                project.setProjectDescription(rs.getString("PROJECTDESC"));
                // Relies on Project.getRelease returning a nested Release, which is then filled in
                // place, along with its own MigrationStatus.
                project.getRelease().setReleaseId(rs.getInt("RELEASEID"));
                project.getRelease().setReleaseName(rs.getString("RELEASENAME"));
                project.getRelease().setReleaseDate(rs.getString("RELEASE_DATE"));
                project.getRelease().setReleaseOwner(rs.getString("RELEASE_OWNER"));
                project.getRelease().setChangeControllNumber(rs.getString("CHANGE_CONTROL_NUMBER"));
                project.getRelease().setReleaseDescription(rs.getString("RELEASEDESC"));
                project.getRelease().getMigrationStatus().setMigrationStatusId(rs.getInt("RELEASESTATUSID"));
                project.getRelease().getMigrationStatus().setMigrationStatusName(rs.getString("RELEASESTATUSNAME"));
                project.getRelease().getMigrationStatus().setColor(rs.getString("RELEASESTATUSCOLOR"));
                project.getRelease().getMigrationStatus().setFontColor(rs.getString("RELEASESTATUSFONTCOLOR"));
                project.getRelease().getMigrationStatus().setBorderColor(rs.getString("RELEASESTATUSBORDERCOLOR"));
                project.getRelease().getMigrationStatus().setBorderType(rs.getString("RELEASESTATUSBORDERTYPE"));
                project.getRelease().getMigrationStatus().setDescription(rs.getString("RELEASESTATUSDESC"));
                alRet.add(project);
            }
        } catch (Exception e) {
            // This log message names getReleases, so errors from this method appear under that
            // name in the log.
            logger.error("Exception Occured in getReleases method", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return alRet;
    }

    // Inserts a release after a license check, then writes an add history entry for the highest
    // release id found after the insert.
    public RequestStatus createRelease(Release release, String userId) throws SQLException {
        RequestStatus reqStatus = new RequestStatus();
        // The license check runs before any connection is taken. When it fails, status 500 is
        // returned with no insert and no history.
        if (!ApplicationUtil.canCreateRMRelease()) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusNumber(500);
            reqStatus.setStatusMessage(
                    "New Release cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
            return reqStatus;
        }

        Connection con = null;
        PreparedStatement pstm = null;
        Statement stm = null;
        ResultSet rs = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.instreleasevalues"));

            pstm.setInt(1, release.getProjectId());
            // The name is trimmed before it is stored. A null name throws inside the try block and
            // is reported as a create failure.
            pstm.setString(2, release.getReleaseName().trim());
            pstm.setString(3, release.getReleaseDate());
            pstm.setString(4, release.getReleaseDescription());
            pstm.setString(5, release.getChangeControllNumber());
            pstm.setString(6, release.getReleaseOwner());
            pstm.setString(7, release.getUserDefinedField1());
            pstm.setString(8, release.getUserDefinedField2());
            pstm.setString(9, release.getUserDefinedField3());
            pstm.setString(10, release.getUserDefinedField4());
            pstm.setString(11, release.getUserDefinedField5());
            pstm.setString(12, release.getUserDefinedField6());
            pstm.setString(13, release.getUserDefinedField7());
            pstm.setString(14, release.getUserDefinedField8());
            pstm.setString(15, release.getUserDefinedField9());
            pstm.setString(16, release.getUserDefinedField10());

            // -100 marks a create that affected no row. Execution still continues to the history
            // step below.
            if (pstm.executeUpdate() < 1) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusNumber(-100);
                reqStatus.setStatusMessage("Create failed!");
            } else
                reqStatus.setRequestSuccess(true);

            // The insert statement is closed here because pstm is not passed to the final release
            // call, which closes only rs, stm and con.
            ADSConnectionPool.release(pstm);

            stm = con.createStatement();
            // The new release's id for the history entry is read from the max-id query, meaning
            // the highest RELEASEID present after the insert.
            rs = stm.executeQuery(QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.sltmaxreleaseid"));

            StringBuffer sbuf = new StringBuffer();
            sbuf.append("\nName: " + release.getReleaseName().trim());
            sbuf.append("\nDescription: " + release.getReleaseDescription());
            // History is written only when that query returns a row, and its text uses the trimmed
            // name and the description.
            if (rs.next()) {
                HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, sbuf.toString(), rs.getInt("RELEASEID"),
                        Integer.parseInt(AMMObjectTypes.RM_RELEASE_ID), userId);
            }
        } catch (Exception e) {
            // Any failure, including a history failure after a successful insert, is reported as
            // the same -100 create failure.
            logger.error("Exception Occured in createRelease method", e);

            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusNumber(-100);
            reqStatus.setStatusMessage("Create failed!");
        } finally {
            ADSConnectionPool.release(rs, stm, con);
        }

        return reqStatus;
    }

    // Overwrites every editable column of a release, including its status and project, and finds
    // the row by the release id.
    public RequestStatus updateRelease(Release release, String userId) throws SQLException {
        RequestStatus aps = new RequestStatus();
        Connection con = null;
        PreparedStatement pstm = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.updtreleasenamedescstatus"));
            // The bind order must match the update SQL: name, description, date, change number,
            // status id, owner, project id, the ten user-defined fields, and finally the release
            // id as the 18th parameter.
            pstm.setString(1, release.getReleaseName());
            pstm.setString(2, release.getReleaseDescription());
            pstm.setString(3, release.getReleaseDate());
            pstm.setString(4, release.getChangeControllNumber());
            pstm.setInt(5, release.getMigrationStatus().getMigrationStatusId());
            pstm.setString(6, release.getReleaseOwner());
            pstm.setInt(7, release.getProjectId());
            pstm.setString(8, release.getUserDefinedField1());
            pstm.setString(9, release.getUserDefinedField2());
            pstm.setString(10, release.getUserDefinedField3());
            pstm.setString(11, release.getUserDefinedField4());
            pstm.setString(12, release.getUserDefinedField5());
            pstm.setString(13, release.getUserDefinedField6());
            pstm.setString(14, release.getUserDefinedField7());
            pstm.setString(15, release.getUserDefinedField8());
            pstm.setString(16, release.getUserDefinedField9());
            pstm.setString(17, release.getUserDefinedField10());
            pstm.setInt(18, release.getReleaseId());

            // -99 marks an update that matched no release.
            if (pstm.executeUpdate() < 1) {
                aps.setRequestSuccess(false);
                aps.setStatusNumber(-99);
                aps.setStatusMessage("Update failed!");
            } else
                aps.setRequestSuccess(true);

            StringBuffer sbuf = new StringBuffer();
            // Unlike createRelease, the name is used untrimmed both in the update and in the
            // history text.
            sbuf.append("\nName: " + release.getReleaseName());
            sbuf.append("\nDescription: " + release.getReleaseDescription());

            // The status id is turned into its name so that the history text shows a label. The
            // entry is written with the edit type even when no row changed.
            sbuf.append("\nStatus: "
                    + ApplicationUtil.getMigrationStatusName(release.getMigrationStatus().getMigrationStatusId()));
            HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, sbuf.toString(), release.getReleaseId(),
                    Integer.parseInt(AMMObjectTypes.RM_RELEASE_ID), userId);
        } catch (Exception e) {
            logger.error("Exception Occured in updateRelease method ", e);
            aps.setRequestSuccess(false);
            aps.setStatusNumber(-99);
            aps.setStatusMessage("Update failed!");
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

        return aps;
    }

    /**
     * This method 'validates' the specified release.
     * 
     * @param Release
     * @return RequestStatus
     * @throws SQLException
     */
    public RequestStatus validateRelease(Release release, String userId) throws SQLException {
        RequestStatus aps = new RequestStatus();
        Connection con = null;
        PreparedStatement pstm = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.updtreleasestatus"));
            // Sets the release's status id to the literal 3. The history text takes its label from
            // getMigrationStatusName(3), so the two numbers must stay the same.
            pstm.setInt(1, 3);
            pstm.setInt(2, release.getReleaseId());

            // -101 marks a validation that matched no release.
            if (pstm.executeUpdate() < 1) {
                aps.setRequestSuccess(false);
                aps.setStatusNumber(-101);
                aps.setStatusMessage("Validation failed!");
            } else
                aps.setRequestSuccess(true);
            StringBuffer sbuf = new StringBuffer();
            sbuf.append("\nStatus: " + ApplicationUtil.getMigrationStatusName(3));
            // Recorded as a status-change history entry, not as an edit, even when no row was
            // updated.
            HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_STATUSCHANGE, sbuf.toString(), release.getReleaseId(),
                    Integer.parseInt(AMMObjectTypes.RM_RELEASE_ID), userId);
        } catch (Exception e) {
            logger.error("Exception Occured in validateRelease method", e);
            aps.setRequestSuccess(false);
            aps.setStatusNumber(-101);
            aps.setStatusMessage("Validation failed!");
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

        return aps;
    }

    /**
     * This method 'confirms' the specified release.
     * 
     * @param Release
     * @return RequestStatus
     * @throws SQLException
     */
    public RequestStatus confirmRelease(Release release, String userId) throws SQLException {
        RequestStatus aps = new RequestStatus();
        Connection con = null;
        PreparedStatement pstm = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.updtreleasestatus"));
            // Same status query as validateRelease, but with the literal status id 4, and the
            // history label below must use the same number.
            pstm.setInt(1, 4);
            pstm.setInt(2, release.getReleaseId());

            // -102 marks a confirmation that matched no release.
            if (pstm.executeUpdate() < 1) {
                aps.setRequestSuccess(false);
                aps.setStatusNumber(-102);
                aps.setStatusMessage("Confirmation failed!");
            } else
                aps.setRequestSuccess(true);
            StringBuffer sbuf = new StringBuffer();
            sbuf.append("\nStatus: " + ApplicationUtil.getMigrationStatusName(4));
            HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_STATUSCHANGE, sbuf.toString(), release.getReleaseId(),
                    Integer.parseInt(AMMObjectTypes.RM_RELEASE_ID), userId);
        } catch (Exception e) {
            logger.error("Exception Occured in confirmRelease method", e);
            aps.setRequestSuccess(false);
            aps.setStatusNumber(-102);
            aps.setStatusMessage("Confirmation failed!");
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

        return aps;
    }

    // Builds pie-chart data for one release: one JSON object per returned status row, holding its
    // count, a palette color and the status name.
    public static JSONArray getChartData(String releaseId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray array = new JSONArray();
        int i = 0;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.report.modules.releaseplan.releasestatuspiechartdata"));
            // releaseId arrives as text. A non-numeric value throws NumberFormatException, which
            // is caught, logged and gives an empty array.
            pstm.setInt(1, Integer.parseInt(releaseId));
            rs = pstm.executeQuery();
            while (rs.next()) {
                JSONObject jObj = new JSONObject();
                // The count is stored as the string read from the column, not as a number.
                jObj.put("RO_COUNT", rs.getString("RO_COUNT"));
                // i runs from 0 to 19 and then wraps, so colors follow row position and not status
                // identity. The same status can get a different color if the row order changes.
                jObj.put("COLOR", colorsBucket[i]);
                jObj.put("MIGRATIONSTATUSNAME", rs.getString("MIGRATIONSTATUSNAME"));
                array.put(jObj);
                i++;
                if (i == 20)
                    i = 0;
            }

        } catch (Exception e) {
            // The message, including the caller's releaseId, goes through
            // ApplicationUtil.escapeJava before it is logged.
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getChartData method: releaseId; " + releaseId),
                    e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return array;
    }

    // Same shape as getChartData, but each row is keyed by the object owner. The palette index
    // restarts at 0 on every call.
    public static JSONArray getUserAssignedToReleaseObjects(String releaseId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray array = new JSONArray();
        int i = 0;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.report.modules.releaseplan.releaseobjectsbasedonusers"));
            // A non-numeric releaseId fails here and gives an empty array after logging.
            pstm.setInt(1, Integer.parseInt(releaseId));
            rs = pstm.executeQuery();
            while (rs.next()) {
                JSONObject jObj = new JSONObject();
                jObj.put("RO_COUNT", rs.getString("RO_COUNT"));
                jObj.put("COLOR", colorsBucket[i]);
                jObj.put("MIGRATION_OBJECT_OWNER", rs.getString("MIGRATION_OBJECT_OWNER"));
                array.put(jObj);
                i++;
                if (i == 20)
                    i = 0;
            }

        } catch (Exception e) {
            logger.error(ApplicationUtil
                    .escapeJava("Exception Occured in getUserAssignedToReleaseObjects method: releaseId; " + releaseId),
                    e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return array;
    }

    // Same shape as the two methods above, with rows keyed by migration object type name. Its
    // query key comes from this DAO's namespace and not from the report module's.
    public static JSONArray getObjectTypesChartData(String releaseId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray array = new JSONArray();
        int i = 0;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.getrelobjtypechartdata"));
            // Parsing releaseId here has the same effect as in the other chart methods: bad input
            // gives an empty array.
            pstm.setInt(1, Integer.parseInt(releaseId));
            rs = pstm.executeQuery();
            while (rs.next()) {
                JSONObject jObj = new JSONObject();
                jObj.put("RO_COUNT", rs.getString("RO_COUNT"));
                jObj.put("COLOR", colorsBucket[i]);
                jObj.put("MIGRATIONOBJECTTYPENAME", rs.getString("MIGRATIONOBJECTTYPENAME"));
                array.put(jObj);
                i++;
                if (i == 20)
                    i = 0;
            }

        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava(
                    "Exception Occured in getObjectTypesChartData method: releaseId; " + releaseId), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return array;
    }

    // Builds text/value pairs for a release dropdown when isRelase is true, otherwise for a
    // project dropdown. Each is sorted by the user's release or project preference.
    public List<ComboUtil> getProjectAndReleaseCombo(boolean isRelase, String whereCondition, String projectId,
            String loginUser) {
        Connection con = null;
        CallableStatement cstm = null;
        ResultSet rs = null;
        List<ComboUtil> projectComboList = new ArrayList<ComboUtil>();
        ComboUtil comboUtil = null;
        try {
            con = ADSConnectionPool.getConnection();

            ProjectForm _projectForm = new ProjectDAO().getSortingUserPreference(loginUser);

            String query = "";

            if (isRelase) {
                // A null or empty condition selects the query variant without WHERE_CONDITION. The
                // equalsIgnoreCase call against an empty string only tests for emptiness.
                if (whereCondition != null && (!"".equalsIgnoreCase(whereCondition))) {
                    query = QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.selectreleasecombo")
                            .replaceAll("WHERE_CONDITION", whereCondition)
                            .replaceAll("SORTINGBY", _projectForm.getReleaseSortingBy())
                            .replaceAll("SORTINGON", _projectForm.getReleaseSortingOn());
                    // The filtered variant has a single ? for the project id, while the unfiltered
                    // one below has seven. projectId must parse as an integer after trimming,
                    // otherwise the error is logged and an empty list is returned.
                    query = StringUtils.replaceOnce(query, "?", Integer.parseInt(projectId.trim()) + "");
                } else {
                    query = QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.sltrelcmbwithoutwhr")
                            .replaceAll("SORTINGBY", _projectForm.getReleaseSortingBy())
                            .replaceAll("SORTINGON", _projectForm.getReleaseSortingOn());
                    // Order for the unfiltered release query: add type, release object type, edit
                    // type, release object type, project id, add type, release object type. This
                    // has one edit type fewer than getReleases.
                    query = StringUtils.replaceOnce(query, "?", DatabaseUtil.HISTORY_TYPE_ADD + "");
                    query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RM_RELEASE_ID + "");
                    query = StringUtils.replaceOnce(query, "?", DatabaseUtil.HISTORY_TYPE_EDIT + "");
                    query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RM_RELEASE_ID + "");
                    query = StringUtils.replaceOnce(query, "?", Integer.parseInt(projectId.trim()) + "");
                    query = StringUtils.replaceOnce(query, "?", DatabaseUtil.HISTORY_TYPE_ADD + "");
                    query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RM_RELEASE_ID + "");
                }
            } else {
                // The project variant ignores whereCondition and projectId, uses the project sort
                // preference, and fills three history-type placeholders in the order add, edit,
                // add.
                query = QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.selectprojectcombo")
                        .replaceAll("SORTINGBY", _projectForm.getProjectSortingBy())
                        .replaceAll("SORTINGON", _projectForm.getProjectSortingOn());
                query = StringUtils.replaceOnce(query, "?", DatabaseUtil.HISTORY_TYPE_ADD + "");
                query = StringUtils.replaceOnce(query, "?", DatabaseUtil.HISTORY_TYPE_EDIT + "");
                query = StringUtils.replaceOnce(query, "?", DatabaseUtil.HISTORY_TYPE_ADD + "");
            }

            HashMap<String, Object> results = ApplicationUtil.executeDynamicQuery(con, query, 0, 0);
            rs = (ResultSet) results.get("ResultSet");
            cstm = (CallableStatement) results.get("CallableStatement");

            // Every query variant must alias its columns as OBJECT_NAME and OBJECT_VALUE for this
            // loop to read them.
            while (rs.next()) {
                comboUtil = new ComboUtil();
                comboUtil.setText(rs.getString("OBJECT_NAME"));
                comboUtil.setValue(rs.getString("OBJECT_VALUE"));
                projectComboList.add(comboUtil);
            }
        } catch (Exception e) {
            logger.error(
                    ApplicationUtil.escapeJava(
                            "Exception Occured in getProjectAndReleaseCombo method: projectId; " + projectId),
                    e);
        } finally {
            ADSConnectionPool.release(rs, cstm, con);
        }
        return projectComboList;
    }

    // Builds the user dropdown: a leading ALL entry, the user ids (used as both text and value),
    // then a trailing Unassigned entry.
    public List<ComboUtil> getAllUsers() {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<ComboUtil> projectComboList = new ArrayList<ComboUtil>();
        ComboUtil comboUtil = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.sltuserslist"));
            rs = pstm.executeQuery();
            // ALL is added only after the query has run. A failure before that gives an empty
            // list, and a failure in the middle of the loop leaves ALL and some users but no
            // Unassigned entry.
            comboUtil = new ComboUtil();
            comboUtil.setText("ALL");
            comboUtil.setValue("ALL");
            projectComboList.add(comboUtil);
            while (rs.next()) {
                comboUtil = new ComboUtil();
                comboUtil.setText(rs.getString("USER_ID"));
                comboUtil.setValue(rs.getString("USER_ID"));
                projectComboList.add(comboUtil);
            }
            comboUtil = new ComboUtil();
            comboUtil.setText("Unassigned");
            comboUtil.setValue("Unassigned");
            projectComboList.add(comboUtil);

        } catch (Exception e) {
            logger.error("Exception Occured in getAllUsers method: " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return projectComboList;
    }

    // Builds the object type dropdown: ALL first, then each type name with its id as the value. No
    // trailing entry is added.
    public List<ComboUtil> getObjectTypes() {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<ComboUtil> projectComboList = new ArrayList<ComboUtil>();
        ComboUtil comboUtil = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.sltobjecttypeslist"));
            rs = pstm.executeQuery();
            // ALL is added only after the query succeeds, so a failed query returns an empty list.
            comboUtil = new ComboUtil();
            comboUtil.setText("ALL");
            comboUtil.setValue("ALL");
            projectComboList.add(comboUtil);
            while (rs.next()) {
                comboUtil = new ComboUtil();
                comboUtil.setText(rs.getString("MIGRATIONOBJECTTYPENAME"));
                comboUtil.setValue(rs.getString("MIGRATIONOBJECTTYPEID"));
                projectComboList.add(comboUtil);
            }

        } catch (Exception e) {
            logger.error("Exception Occured in getObjectTypes method : " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return projectComboList;
    }

    // Builds the release status dropdown: ALL first, then each status name with its id as the
    // value.
    public List<ComboUtil> getReleaseStatuses() {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<ComboUtil> projectComboList = new ArrayList<ComboUtil>();
        ComboUtil comboUtil = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.sltreleasestatuslist"));
            rs = pstm.executeQuery();
            // As in the other dropdowns, ALL appears only when the query has run, and errors leave
            // whatever was gathered so far.
            comboUtil = new ComboUtil();
            comboUtil.setText("ALL");
            comboUtil.setValue("ALL");
            projectComboList.add(comboUtil);
            while (rs.next()) {
                comboUtil = new ComboUtil();
                comboUtil.setText(rs.getString("MIGRATIONSTATUSNAME"));
                comboUtil.setValue(rs.getString("MIGRATIONSTATUSID"));
                projectComboList.add(comboUtil);
            }

        } catch (Exception e) {
            logger.error("Exception Occured in getReleaseStatuses method :" + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return projectComboList;
    }

    // Returns just the release names of one project, in the order the query gives them. The raw
    // list holds Strings.
    public List getReleaseNamesforProject(int projectid) throws SQLException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        ArrayList rNames = new ArrayList();

        // The connection is taken outside the try block, so any exception from getConnection
        // reaches the caller instead of being logged as it is in the other methods.
        con = ADSConnectionPool.getConnection();
        try {
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.getallreleasesforpro"));
            pstm.setInt(1, projectid);

            rs = pstm.executeQuery();
            while (rs.next()) {
                rNames.add(rs.getString("RELEASENAME"));
            }

        } catch (Exception e) {
            // Query errors are logged, and the names gathered so far are returned.
            logger.error("Exception Occured in getReleaseNamesforProject method", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return rNames;
    }

    /**
     * This method checks if the specified release is already existing or not.
     * 
     * @param String
     * @param String
     * @return boolean
     */
    public boolean isReleaseNameExisting(String projectId, String releaseName) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean flag = false;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.checkreleasename"));
            // Both values are bound as strings, including projectId. Case and whitespace matching
            // therefore depend entirely on the query's SQL.
            pstm.setString(1, projectId);
            pstm.setString(2, releaseName);
            rs = pstm.executeQuery();
            // Any returned row counts as a match. On error the method returns false, the same
            // answer as for a name that does not exist.
            if (rs.next()) {
                flag = true;
            }
        } catch (Exception ex) {
            logger.error("Exception occured in method isReleaseNameExisting: " + ex.getMessage(), ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return flag;
    }

}
