/*
 * Manages migration objects of a release and the promotion of their mappings between environments.
 * Create, update, delete and status-change methods change rows through SQL loaded by key from the
 * query reader, then record a history event holding a text summary of the change; read methods
 * turn result rows into value objects, lists or small maps. Each method takes its own pooled
 * connection and gives back result sets, statements and the connection in a finally block. Most
 * methods catch every exception, log it and return a failure status or whatever was gathered so
 * far instead of throwing. promoteMap reads appended environments and their promotion targets
 * through two helpers here, each of which opens its own connection.
 */
package com.cs.cmm.projects.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.email.EmailAttachment;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.cs.cmm.admin.systables.dao.EnvironmentDAO;
import com.cs.cmm.admin.systables.form.Environment;
import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.MigrationObjectForm;
import com.cs.cmm.util.dao.HistoryDAO;
import com.cs.cmm.util.dao.HistoryForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.activation.DataSource;
import javax.mail.util.ByteArrayDataSource;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.mail.EmailException;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps no per-call state: every method works on local connections and statements, so one instance
 * can serve successive calls. The only instance fields are the DAO and the timestamp read in the
 * constructor.
 */
public class MigrationObjectDAO {
  private static final Logger logger = LogManager.getLogger(MigrationObjectDAO.class);
  CommonDao commonDao = new CommonDao();
  /**
   * Date-time fetched once through commonDao when the instance is built, so it reflects
   * construction time rather than the time of any later call; promoteMap reads its own fresh
   * timestamp into a local of the same name.
   */
  Timestamp timeStamp;

  public MigrationObjectDAO() {
    timeStamp = commonDao.getDateTime();
  }

  /**
   * Inserts one migration object into the given release and records an add-history event for it.
   * The status number and message are set only when the license limit blocks creation; on every
   * other path only the success flag is set.
   */
  public RequestStatus createMigrationObject(MigrationObject mo,
      int projectid, int releaseid, String userId) throws SQLException {
    RequestStatus<Integer> reqStatus = new RequestStatus<>();

    // Check whether Migration object can be created , as per license limit
    if (!ApplicationUtil.canCreateRMMigrationObject()) {
      reqStatus.setRequestSuccess(false);
      reqStatus.setStatusNumber(500);
      reqStatus
          .setStatusMessage("New Migration Object cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
      return reqStatus;
    }


    Connection con = null;
    PreparedStatement pstm = null;
    Statement stm = null;
    ResultSet rs = null;

    try {
      con = ADSConnectionPool.getConnection();
      // The eighteen parameters must stay in the order of the placeholders in the insert query;
      // the file bytes are bound as a binary value at position 10.
      pstm =
          con.prepareStatement(
              QueryReader
                  .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.instmigrationobjvls"));
      pstm.setInt(1, releaseid);
      pstm.setString(2, mo.getMigrationObjectName());
      pstm.setString(3, mo.getMigrationObjectDescription());
      pstm.setInt(4, mo.getMigrationObjectTypeId());
      pstm.setString(5, mo.getMigrationObjectLiveDate());
      pstm.setString(6, mo.getMigrationObjectMigrationDate());
      pstm.setInt(7, mo.getMigrationObjectMigrationFromId());
      pstm.setInt(8, mo.getMigrationObjectMigrationToId());
      pstm.setString(9, mo.getMigrationObjectFileName());
      pstm.setBytes(10, mo.getMigrationObjectFile());
      pstm.setString(11, mo.getMigrationObjectFromDSN());
      pstm.setString(12, mo.getMigrationObjectFromIP());
      pstm.setString(13, mo.getMigrationObjectToDSN());
      pstm.setString(14, mo.getMigrationObjectToIP());
      pstm.setInt(15, mo.getMigrationStatus().getMigrationStatusId());
      // The form's unset-time placeholder text is stored as an empty string, and any other value
      // is stored as given. A null time throws here, which ends in the catch with a failure
      // status.
      pstm.setString(16, (mo.getMigrationObjectLiveTime().equalsIgnoreCase("HH:MM AM/PM") ? ""
          : mo.getMigrationObjectLiveTime()));
      pstm
          .setString(
              17,
              (mo.getMigrationObjectMigrationTime().equalsIgnoreCase("HH:MM AM/PM") ? ""
                  : mo.getMigrationObjectMigrationTime()));
      pstm.setString(18, mo.getMigrationObjectOwner());

      // Zero affected rows reports failure, but the method still goes on to read the latest id and
      // may write history.
      if (pstm.executeUpdate() < 1) {
        reqStatus.setRequestSuccess(false);
      } else {
        reqStatus.setRequestSuccess(true);
      }
      // The insert statement is released here because pstm is not used again; the finally only
      // covers the result set, the plain statement and the connection.
      ADSConnectionPool.release(pstm);

      stm = con.createStatement();
      // The object id for history comes from the max-id query run after the insert, not from
      // generated keys, so history is attached to whatever id that query returns.
      rs =
          stm.executeQuery(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.sltmaxmigrationobjid"));

      // Summary stored as the history description. Environment ids are turned into names through
      // ApplicationUtil, a null file name prints as empty, and the times appear exactly as
      // received, placeholder text included, unlike the stored values.
      StringBuffer sbuf = new StringBuffer();
      sbuf.append("\nName: " + mo.getMigrationObjectName());
      sbuf.append("\nDescription: " + mo.getMigrationObjectDescription());
      sbuf.append("\nType Id: " + mo.getMigrationObjectTypeId());
      sbuf.append("\nLive Date: " + mo.getMigrationObjectLiveDate());
      sbuf.append("\nLive Time: " + mo.getMigrationObjectLiveTime());
      sbuf.append("\nMigration Date: " + mo.getMigrationObjectMigrationDate());
      sbuf.append("\nMigration Time: " + mo.getMigrationObjectMigrationTime());
      sbuf.append("\nMigration From : "
          + ApplicationUtil.getMigrationEnvironmentName(mo.getMigrationObjectMigrationFromId()));
      sbuf.append("\nMigration To : "
          + ApplicationUtil.getMigrationEnvironmentName(mo.getMigrationObjectMigrationToId()));
      sbuf.append("\nFile Name: "
          + (mo.getMigrationObjectFileName() != null ? mo.getMigrationObjectFileName() : ""));
      sbuf.append("\nFrom DSN: " + mo.getMigrationObjectFromDSN());
      sbuf.append("\nFrom IP: " + mo.getMigrationObjectFromIP());
      sbuf.append("\nTo DSN: " + mo.getMigrationObjectToDSN());
      sbuf.append("\nTo IP: " + mo.getMigrationObjectToIP());
      sbuf.append("\nOwner/Assignee: " + mo.getMigrationObjectOwner());

      // With no row from the max-id query no history is written, and the success flag keeps the
      // value set from the insert count.
      if (rs.next()) {
        HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, sbuf.toString(),
            rs.getInt("MIGRATIONOBJECTID"),
            Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID), userId);
      }
    } catch (Exception e) {
      // Any exception, from the insert, the id query or the history write, returns only a false
      // success flag with no status number or message; the insert may already have run by then.
      logger.error("Exception Occured in createMigrationObject method", e);
      reqStatus.setRequestSuccess(false);
      return reqStatus;
    } finally {
      ADSConnectionPool.release(rs, stm, con);
    }
    return reqStatus;
  }

  /**
   * Creating migration object based on map.
   * 
   * @param MigrationObject.
   * @return RequestStatus.
   */
  public RequestStatus createMigrationObjectBasedOnMap(MigrationObject mo, int projectid,
      int releaseid, String migrationObjectNames, String mapType, String userId)
      throws SQLException {
    RequestStatus<Integer> reqStatus = new RequestStatus<>();

    // Check whether Migration object can be created , as per license limit
    if (mapType.equalsIgnoreCase("mmmap")) {
      if (!ApplicationUtil.canCreateRMDataItemMapping()) {
        reqStatus.setRequestSuccess(false);
        reqStatus.setStatusNumber(500);
        reqStatus
            .setStatusMessage("New Data Item Mapping cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
        return reqStatus;
      }
    } else if (mapType.equalsIgnoreCase("codemap")) {
      if (!ApplicationUtil.canCreateRMCodeMapping()) {
        reqStatus.setRequestSuccess(false);
        reqStatus.setStatusNumber(500);
        reqStatus
            .setStatusMessage("New Code Mapping cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
        return reqStatus;
      }
    } else if (mapType.equalsIgnoreCase("codeset")) {
      if (!ApplicationUtil.canCreateRMCodeset()) {
        reqStatus.setRequestSuccess(false);
        reqStatus.setStatusNumber(500);
        reqStatus
            .setStatusMessage("New Codeset cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
        return reqStatus;
      }
    }
    Connection con = null;
    PreparedStatement pstm = null;
    Statement stm = null;

    // History type id for the whole batch, looked up by label in ApplicationUtil.historyType once
    // the map type is known; it stays 0 until the loop runs.
    int migrationCreationType = 0;

    try {
      con = ADSConnectionPool.getConnection();
      // An empty migrationObjectNames still yields one entry from split; that entry has no colon
      // fields, so reading field 1 throws and the call reports failure.
      String[] migrationObjectNamesArray = migrationObjectNames.split(",");
      // History forms gather across the loop and are written together after it, so an exception in
      // any entry skips history for every entry, including ones already inserted.
      List<HistoryForm> historyFroms = new ArrayList<HistoryForm>();
      for (int index = 0; index < migrationObjectNamesArray.length; index++) {
        // The statement is prepared per entry from the query for the map type; with any other
        // mapType pstm is still null on the first entry and the call fails in the catch.
        if (mapType.equalsIgnoreCase("mmmap")) {
          pstm =
              con.prepareStatement(QueryReader
                  .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.instmigrationobjusingmapid"));
          migrationCreationType = ApplicationUtil.historyType.get("ADD DATA ITEM MAPPING");
        } else if (mapType.equalsIgnoreCase("codemap")) {
          pstm =
              con.prepareStatement(QueryReader
                  .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.instmigrationobjusingcsmmapid"));
          migrationCreationType = ApplicationUtil.historyType.get("ADD FROM CODEMAP");
        } else if (mapType.equalsIgnoreCase("codeset")) {
          pstm =
              con.prepareStatement(QueryReader
                  .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.instmigrationobjusingcodesetid"));
          migrationCreationType = ApplicationUtil.historyType.get("ADD FROM CODESET");
        }
        // Field 4 must be present: String.split drops trailing empty fields, so an entry like
        // "12:Name:x:y:" yields only four fields and throws, failing the whole call.
        String[] migrationObjectName = migrationObjectNamesArray[index].split(":");
        // Unlike createMigrationObject, the live and migration times here are bound as received,
        // without replacing the placeholder text.
        pstm.setInt(1, releaseid);
        pstm.setString(2, migrationObjectName[1]);
        pstm.setString(3, mo.getMigrationObjectDescription());
        pstm.setInt(4, mo.getMigrationObjectTypeId());
        pstm.setString(5, mo.getMigrationObjectLiveDate());
        pstm.setString(6, mo.getMigrationObjectMigrationDate());
        pstm.setInt(7, mo.getMigrationObjectMigrationFromId());
        pstm.setInt(8, mo.getMigrationObjectMigrationToId());
        pstm.setString(9, mo.getMigrationObjectFileName());
        pstm.setBytes(10, mo.getMigrationObjectFile());
        pstm.setString(11, mo.getMigrationObjectFromDSN());
        pstm.setString(12, mo.getMigrationObjectFromIP());
        pstm.setString(13, mo.getMigrationObjectToDSN());
        pstm.setString(14, mo.getMigrationObjectToIP());
        pstm.setInt(15, mo.getMigrationStatus().getMigrationStatusId());
        pstm.setString(16, mo.getMigrationObjectLiveTime());
        pstm.setString(17, mo.getMigrationObjectMigrationTime());
        pstm.setString(18, migrationObjectName[0]);
        pstm.setString(19, mo.getMigrationObjectOwner());
        // Version falls back to 1.0 when field 4 is empty.
        pstm
            .setString(
                20,
                migrationObjectName[4] != null && !"".equalsIgnoreCase(migrationObjectName[4]) ? migrationObjectName[4]
                    : "1.0");
        pstm.setString(21, migrationObjectName[2]);
        pstm.setString(22, migrationObjectName[3]);
        
        // Each entry overwrites the success flag, so after the loop it reflects the last entry; a
        // failure number and message set by an earlier entry stay in place.
        if (pstm.executeUpdate() < 1) {
          reqStatus.setRequestSuccess(false);
          reqStatus.setStatusNumber(-100);
          reqStatus.setStatusMessage("Create failed!");
        } else {
          reqStatus.setRequestSuccess(true);
          // Updating base environments of mapping specifications for data item mapping.
          if (mapType.equalsIgnoreCase("mmmap")) {
            // The insert statement is released before pstm is reassigned, so the prepared insert
            // is not left open.
            ADSConnectionPool.release(pstm);
            pstm =
                con.prepareStatement(QueryReader
                    .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.updatebaseenvironmentsofmappingspecifications"));
            pstm.setString(1, migrationObjectName[0]);
            pstm.executeUpdate();
          }
        }

        // Same summary layout as createMigrationObject plus an "Added From" line naming the map
        // type; the name comes from field 1 of the entry.
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("\nName: " + migrationObjectName[1]);
        sbuf.append("\nAdded From: " + mapType);
        sbuf.append("\nDescription: " + mo.getMigrationObjectDescription());
        sbuf.append("\nType Id: " + mo.getMigrationObjectTypeId());
        sbuf.append("\nLive Date: " + mo.getMigrationObjectLiveDate());
        sbuf.append("\nLive Time: " + mo.getMigrationObjectLiveTime());
        sbuf.append("\nMigration Date: " + mo.getMigrationObjectMigrationDate());
        sbuf.append("\nMigration Time: " + mo.getMigrationObjectMigrationTime());
        sbuf
            .append("\nMigration From : "
                + ApplicationUtil.getMigrationEnvironmentName(mo.getMigrationObjectMigrationFromId()));
        sbuf
            .append("\nMigration To : "
                + ApplicationUtil.getMigrationEnvironmentName(mo.getMigrationObjectMigrationToId()));
        sbuf.append("\nFile Name: "
            + (mo.getMigrationObjectFileName() != null ? mo.getMigrationObjectFileName() : ""));
        sbuf.append("\nFrom DSN: " + mo.getMigrationObjectFromDSN());
        sbuf.append("\nFrom IP: " + mo.getMigrationObjectFromIP());
        sbuf.append("\nTo DSN: " + mo.getMigrationObjectToDSN());
        sbuf.append("\nTo IP: " + mo.getMigrationObjectToIP());
        sbuf.append("\nOwner/Assignee: " + mo.getMigrationObjectOwner());
        // Both statements are released on every pass before new ones are made, and the finally
        // releases whatever the last pass left.
        ADSConnectionPool.release(pstm);
        ADSConnectionPool.release(stm);

        stm = con.createStatement();
        // try-with-resources closes each pass's result set; the id recorded in history is whatever
        // the max-id query returns right after this entry's insert.
        try (ResultSet rs =
            stm.executeQuery(QueryReader
                .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.sltmaxmigrationobjid"));) {
          if (rs.next()) {
            HistoryForm historyFrom = new HistoryForm();
            historyFrom.setHistoryTypeId(migrationCreationType);
            historyFrom.setHistoryDescription(sbuf.toString());
            historyFrom.setObjectId(rs.getInt("MIGRATIONOBJECTID"));
            historyFrom.setObjectTypeId(Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID));
            historyFrom.setUserId(userId);
            historyFroms.add(historyFrom);
          } else {
            // With no max-id row the entry adds no history and the flag is forced true.
            reqStatus.setRequestSuccess(true);
          }
        }
      }
      // Writes every collected event in one call on this method's connection, the same one the
      // inserts used.
      HistoryDAO.addHistoryEvents(historyFroms, con, true);
    } catch (Exception e) {
      // Any failure, a malformed entry included, reports -100 with "Create failed!"; rows inserted
      // for earlier entries are not deleted here.
      logger.error("Exception Occured in createMigrationObject method", e);
      reqStatus.setRequestSuccess(false);
      reqStatus.setStatusNumber(-100);;
      reqStatus.setStatusMessage("Create failed!");
      return reqStatus;
    } finally {
      ADSConnectionPool.release(pstm);
      ADSConnectionPool.release(stm);
      ADSConnectionPool.release(con);
    }
    return reqStatus;
  }

  /**
   * Deleting migration object based on ID
   * 
   * @param int migrationObjectId.
   * @return RequestStatus.
   * @see deleteMigrationObject
   */
  public RequestStatus deleteMigrationObject(int migrationObjectId, String userId)
      throws SQLException {
    RequestStatus<Integer> aps = new RequestStatus<>();
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    // Map id linked to the object, read before the delete so it is still available for the
    // follow-up update; stays 0 when the query returns no row.
    int mapId = 0;
    try {
      con = ADSConnectionPool.getConnection();

      pstm =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.sltmapid"));
      pstm.setInt(1, migrationObjectId);
      rs = pstm.executeQuery();
      // With several rows the last map_id wins; a SQL NULL reads as 0 through getInt.
      while (rs.next()) {
        mapId = rs.getInt("map_id");
      }
      // Only the result set and statement are released, so the connection stays open for the
      // delete.
      ADSConnectionPool.release(rs, pstm);

      // Deleting migration object;
      pstm =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.dltmigrationobj"));
      pstm.setInt(1, migrationObjectId);
      // Zero affected rows reports -98 and "Delete failed!", but the method still writes history
      // and runs the follow-up update.
      if (pstm.executeUpdate() < 1) {
        aps.setRequestSuccess(false);
        aps.setStatusNumber(-98);
        aps.setStatusMessage("Delete failed!");
      } else {
        aps.setRequestSuccess(true);
      }

      StringBuffer sbuf = new StringBuffer();
      sbuf.append("\nRECORD DELETED");

      // Adding Delete History Event
      HistoryDAO.historyEvent(4, sbuf.toString(), migrationObjectId,
          Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID), userId);
      ADSConnectionPool.release(pstm);

      // The follow-up update runs with the saved map id, which is 0 when no map was found; its row
      // count is ignored.
      pstm =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.updtmapdetrmenvid"));
      pstm.setInt(1, mapId);
      pstm.executeUpdate();
    } catch (Exception e) {
      logger.error("Exception Occured in deleteMigrationObject method", e);
      aps.setRequestSuccess(false);
      aps.setStatusNumber(-98);
      aps.setStatusMessage("Delete failed!");
      return aps;
    } finally {
      // Null is passed for the result set because rs was already released after the map-id read.
      ADSConnectionPool.release(null, pstm, con);
    }
    return aps;
  }

  /**
   * Returning migration object details as per ID
   * 
   * @param int migrationobjectid.
   * @return MigrationObject.
   * @see getMigrationObjectDetails
   */
  public MigrationObject getMigrationObjectDetails(int migrationobjectid) throws SQLException {
    MigrationObject moRet = new MigrationObject();
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.sltmigrationobject"));
      pstm.setInt(1, migrationobjectid);
      rs = pstm.executeQuery();

      // Only the first row is read.
      if (rs.next()) {
        moRet.setMigrationObjectId(rs.getInt("MIGRATIONOBJECTID"));
        moRet.setMigrationObjectName(rs.getString("MIGRATIONOBJECTNAME"));
        moRet.setMigrationObjectDescription(rs.getString("MIGRATIONOBJECTDESC"));
        moRet.setMigrationObjectTypeId(rs.getInt("MIGRATIONOBJECTTYPEID"));
        moRet.setMigrationObjectType(rs.getString("MIGRATIONOBJECTTYPENAME"));
        moRet.setMigrationObjectLiveDate(rs.getString("MIGRATIONOBJECTLIVEDATE"));
        moRet.setMigrationObjectMigrationDate(rs.getString("MIGRATIONOBJECTMIGRATIONDATE"));
        moRet.setMigrationObjectMigrationFromId(rs.getInt("MIGRATIONFROMENV"));
        moRet.setMigrationObjectMigrationFrom(rs.getString("ENVFROM"));
        moRet.setMigrationObjectMigrationToId(rs.getInt("MIGRATIONTOENV"));
        moRet.setMigrationObjectMigrationTo(rs.getString("ENVTO"));
        moRet.setMigrationObjectFromDSN(rs.getString("MIGRATIONOBJECTFROMDSN"));
        moRet.setMigrationObjectFromIP(rs.getString("MIGRATIONOBJECTFROMIP"));
        moRet.setMigrationObjectToDSN(rs.getString("MIGRATIONOBJECTTODSN"));
        moRet.setMigrationObjectToIP(rs.getString("MIGRATIONOBJECTTOIP"));
        moRet.setMigrationObjectFileName(rs.getString("MIGRATIONOBJECTFILENAME"));
        moRet.setMigrationObjectLiveTime(rs.getString("MIGRATIONOBJECTLIVETIME"));
        moRet.setMigrationObjectOwner(rs.getString("MIGRATION_OBJECT_OWNER"));
        moRet.setMigrationObjectMigrationTime(rs.getString("MIGRATIONOBJECTMIGRATIONTIME"));

        // A SQL NULL file gives a null stream and leaves the file bytes unset; otherwise the whole
        // value is read into memory with IOUtils.
        InputStream is = rs.getBinaryStream("MIGRATIONOBJECTFILE");
        if (is != null) {
          moRet.setMigrationObjectFile(IOUtils.toByteArray(is));
        }

        // Status fields are written into the object returned by getMigrationStatus(), so this
        // relies on that getter returning an object for a new MigrationObject; a null would throw
        // into the catch.
        moRet.getMigrationStatus().setMigrationStatusId(rs.getInt("MIGRATIONSTATUSID"));
        moRet.getMigrationStatus().setMigrationStatusName(rs.getString("MIGRATIONSTATUSNAME"));
        moRet.getMigrationStatus().setDescription(rs.getString("MIGRATIONSTATUSDESC"));
        moRet.getMigrationStatus().setrOStatusFColor(rs.getString("ROSTATUSFONTCOLOR"));
        moRet.getMigrationStatus().setrOStatusBColor(rs.getString("ROSTATUSBACKGROUNDCOLOR"));
        moRet.getMigrationStatus().setrOStatusBorderColor(rs.getString("ROSTATUSBORDERCOLOR"));
        moRet.getMigrationStatus().setrOStatusBorderType(rs.getString("ROSTATUSBORDERTYPE"));
        // map_id is read as text so that a SQL NULL leaves the mapping id unset instead of setting
        // 0.
        String mapId = rs.getString("map_id");
        if (mapId != null) {
          moRet.setMappingId(Integer.parseInt(mapId));
        }
      }
    } catch (Exception e) {
      logger.error("Exception Occured in getMigrationObjectDetails method", e);
      return moRet;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return moRet;
  }

  /**
   * Returning migration object details for comma separated IDs
   * 
   * @param String migrationobjectids.
   * @return ArrayList<MigrationObject>.
   * @see getMigrationObjectDetails
   */
  public ArrayList<MigrationObject> getMigrationObjectDetails(String migrationobjectids)
      throws SQLException {

    ArrayList<MigrationObject> alRet = new ArrayList<>();
    StringTokenizer stk = new StringTokenizer(migrationobjectids, ",");

    while (stk.hasMoreTokens()) {
      alRet.add(getMigrationObjectDetails(Integer.parseInt(stk.nextToken())));

    }
    return alRet;
  }

  /**
   * Updating migration object details
   * 
   * @param MigrationObject mo.
   * @return RequestStatus.
   * @see updateMigrationObject
   */
  public RequestStatus updateMigrationObject(MigrationObject mo, String userId)
      throws SQLException {
    RequestStatus<Integer> aps = new RequestStatus<>();
    Connection con = null;
    PreparedStatement pstm = null;
    try {
      con = ADSConnectionPool.getConnection();
      // History text is built in each branch next to the parameters; it records the requested
      // values, not the row as stored after the update.
      StringBuffer sbuf = new StringBuffer();
      if (mo.getMigrationObjectFileName() != null && mo.getMigrationObjectFileName().length() > 0) {
        String migrationObjUpdateQuery = "";
        if (mo.getMigrationObjectFile() != null) {
          migrationObjUpdateQuery =
              QueryReader
                  .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.updtmigrationobjfile");
        } else {
          migrationObjUpdateQuery =
              QueryReader
                  .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.updtmigrationobjdetails");
        }
        // pos keeps placeholder indexes in step when the file is left out: with bytes, From DSN
        // lands at 10 and the object id at 18; without bytes they land at 9 and 17.
        int pos = 0;

        pstm = con.prepareStatement(migrationObjUpdateQuery);
        pstm.setString(++pos, mo.getMigrationObjectName());
        pstm.setString(++pos, mo.getMigrationObjectDescription());
        // The stored type id comes from getHiddenmigrationObjectTypeId, while the history Type
        // line resolves getMigrationObjectTypeId; all three branches read the two getters this
        // same way.
        pstm.setInt(++pos, mo.getHiddenmigrationObjectTypeId());
        pstm.setString(++pos, mo.getMigrationObjectLiveDate());
        pstm.setString(++pos, mo.getMigrationObjectMigrationDate());
        pstm.setInt(++pos, mo.getMigrationObjectMigrationFromId());
        pstm.setInt(++pos, mo.getMigrationObjectMigrationToId());
        pstm.setString(++pos, mo.getMigrationObjectFileName());

        if (mo.getMigrationObjectFile() != null) {
          pstm.setBytes(++pos, mo.getMigrationObjectFile());
        }
        pstm.setString(++pos, mo.getMigrationObjectFromDSN());
        pstm.setString(++pos, mo.getMigrationObjectFromIP());
        pstm.setString(++pos, mo.getMigrationObjectToDSN());
        pstm.setString(++pos, mo.getMigrationObjectToIP());
        pstm.setInt(++pos, mo.getMigrationStatus().getMigrationStatusId());
        pstm.setString(++pos, mo.getMigrationObjectLiveTime());
        pstm.setString(++pos, mo.getMigrationObjectMigrationTime());
        pstm.setString(++pos, mo.getMigrationObjectOwner());
        pstm.setInt(++pos, mo.getMigrationObjectId());

        sbuf.append("\nName: " + mo.getMigrationObjectName());
        sbuf.append("\nDescription: " + mo.getMigrationObjectDescription());
        sbuf.append("\nType: "
            + ApplicationUtil.getMigrationObjectTypeName(mo.getMigrationObjectTypeId()));
        sbuf.append("\nLive Date: " + mo.getMigrationObjectLiveDate());
        sbuf.append("\nLive Time: " + mo.getMigrationObjectLiveTime());
        sbuf.append("\nMigration Date: " + mo.getMigrationObjectMigrationDate());
        sbuf.append("\nMigration Time: " + mo.getMigrationObjectMigrationTime());
        sbuf.append("\nMigration From: "
            + ApplicationUtil
                .getMigrationEnvironmentName(mo.getMigrationObjectMigrationFromId()));
        sbuf.append("\nMigration To: "
            + ApplicationUtil.getMigrationEnvironmentName(mo.getMigrationObjectMigrationToId()));
        sbuf.append("\nFile Name: " + mo.getMigrationObjectFileName());
        sbuf.append("\nStatus: "
            + ApplicationUtil.getMigrationStatusName(mo.getMigrationStatus().getMigrationStatusId()));
        sbuf.append("\nFrom DSN: " + mo.getMigrationObjectFromDSN());
        sbuf.append("\nFrom IP: " + mo.getMigrationObjectFromIP());
        sbuf.append("\nTo DSN: " + mo.getMigrationObjectToDSN());
        sbuf.append("\nTo IP: " + mo.getMigrationObjectToIP());
        sbuf.append("\nOwner/Assignee: " + mo.getMigrationObjectOwner());
      } else if ("Data Item".equals(mo.getMigrationObjectType())) {
        pstm =
            con.prepareStatement(QueryReader
                .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.updtmigrationobjectfordatatemmap"));
        pstm.setString(1, mo.getMigrationObjectName());
        pstm.setString(2, mo.getMigrationObjectDescription());
        pstm.setInt(3, mo.getHiddenmigrationObjectTypeId());
        pstm.setString(4, mo.getMigrationObjectLiveDate());
        pstm.setString(5, mo.getMigrationObjectMigrationDate());
        pstm.setString(6, mo.getMigrationObjectFromDSN());
        pstm.setString(7, mo.getMigrationObjectFromIP());
        pstm.setString(8, mo.getMigrationObjectToDSN());
        pstm.setString(9, mo.getMigrationObjectToIP());
        pstm.setInt(10, mo.getMigrationStatus().getMigrationStatusId());
        pstm.setString(11, mo.getMigrationObjectLiveTime());
        pstm.setString(12, mo.getMigrationObjectMigrationTime());
        pstm.setString(13, mo.getMigrationObjectOwner());
        pstm.setInt(14, mo.getMigrationObjectId());

        sbuf.append("\nName: " + mo.getMigrationObjectName());
        sbuf.append("\nDescription: " + mo.getMigrationObjectDescription());
        sbuf.append("\nType: "
            + ApplicationUtil.getMigrationObjectTypeName(mo.getMigrationObjectTypeId()));
        sbuf.append("\nLive Date: " + mo.getMigrationObjectLiveDate());
        sbuf.append("\nLive Time: " + mo.getMigrationObjectLiveTime());
        sbuf.append("\nMigration Date: " + mo.getMigrationObjectMigrationDate());
        sbuf.append("\nMigration Time: " + mo.getMigrationObjectMigrationTime());
        sbuf.append("\nFile Name: NO FILE CHANGE");
        sbuf.append("\nStatus: "
            + ApplicationUtil.getMigrationStatusName(mo.getMigrationStatus().getMigrationStatusId()));
        sbuf.append("\nFrom DSN: " + mo.getMigrationObjectFromDSN());
        sbuf.append("\nFrom IP: " + mo.getMigrationObjectFromIP());
        sbuf.append("\nTo DSN: " + mo.getMigrationObjectToDSN());
        sbuf.append("\nTo IP: " + mo.getMigrationObjectToIP());
        sbuf.append("\nOwner/Assignee: " + mo.getMigrationObjectOwner());
      } else {
        // Any other type without a file name also updates the from and to environment ids, with
        // sixteen placeholders, and records "NO FILE CHANGE".
        pstm =
            con.prepareStatement(QueryReader
                .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.updtmigrationobject"));
        pstm.setString(1, mo.getMigrationObjectName());
        pstm.setString(2, mo.getMigrationObjectDescription());
        pstm.setInt(3, mo.getHiddenmigrationObjectTypeId());
        pstm.setString(4, mo.getMigrationObjectLiveDate());
        pstm.setString(5, mo.getMigrationObjectMigrationDate());
        pstm.setInt(6, mo.getMigrationObjectMigrationFromId());
        pstm.setInt(7, mo.getMigrationObjectMigrationToId());
        pstm.setString(8, mo.getMigrationObjectFromDSN());
        pstm.setString(9, mo.getMigrationObjectFromIP());
        pstm.setString(10, mo.getMigrationObjectToDSN());
        pstm.setString(11, mo.getMigrationObjectToIP());
        pstm.setInt(12, mo.getMigrationStatus().getMigrationStatusId());
        pstm.setString(13, mo.getMigrationObjectLiveTime());
        pstm.setString(14, mo.getMigrationObjectMigrationTime());
        pstm.setString(15, mo.getMigrationObjectOwner());
        pstm.setInt(16, mo.getMigrationObjectId());

        sbuf.append("\nName: " + mo.getMigrationObjectName());
        sbuf.append("\nDescription: " + mo.getMigrationObjectDescription());
        sbuf.append("\nType: "
            + ApplicationUtil.getMigrationObjectTypeName(mo.getMigrationObjectTypeId()));
        sbuf.append("\nLive Date: " + mo.getMigrationObjectLiveDate());
        sbuf.append("\nLive Time: " + mo.getMigrationObjectLiveTime());
        sbuf.append("\nMigration Date: " + mo.getMigrationObjectMigrationDate());
        sbuf.append("\nMigration Time: " + mo.getMigrationObjectMigrationTime());
        sbuf.append("\nMigration From: "
            + ApplicationUtil
                .getMigrationEnvironmentName(mo.getMigrationObjectMigrationFromId()));
        sbuf.append("\nMigration To: "
            + ApplicationUtil.getMigrationEnvironmentName(mo.getMigrationObjectMigrationToId()));
        sbuf.append("\nFile Name: NO FILE CHANGE");
        sbuf.append("\nStatus: "
            + ApplicationUtil.getMigrationStatusName(mo.getMigrationStatus().getMigrationStatusId()));
        sbuf.append("\nFrom DSN: " + mo.getMigrationObjectFromDSN());
        sbuf.append("\nFrom IP: " + mo.getMigrationObjectFromIP());
        sbuf.append("\nTo DSN: " + mo.getMigrationObjectToDSN());
        sbuf.append("\nTo IP: " + mo.getMigrationObjectToIP());
        sbuf.append("\nOwner/Assignee: " + mo.getMigrationObjectOwner());
      }
      // Zero affected rows reports -99 and "Update failed!", but the edit history below is still
      // written.
      if (pstm.executeUpdate() < 1) {
        aps.setRequestSuccess(false);
        aps.setStatusNumber(-99);
        aps.setStatusMessage("Update failed!");
      } else {
        aps.setRequestSuccess(true);
      }

      // Adding Edit History Event
      HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, sbuf.toString(),
          mo.getMigrationObjectId(), Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID),
          userId);
    } catch (Exception e) {
      // Failures report -99, including a failure in the history write after the row was already
      // updated.
      logger.error("Exception Occured in updateMigrationObject method", e);
      aps.setRequestSuccess(false);
      aps.setStatusNumber(-99);
      aps.setStatusMessage("Update failed!");
      return aps;
    } finally {
      ADSConnectionPool.release(null, pstm, con);
    }
    return aps;
  }

  /**
   * Acknowledge of migration object
   * 
   * @param MigrationObject mo.
   * @return RequestStatus.
   * @see validateMigrationObject
   */
  public RequestStatus validateMigrationObject(MigrationObject mo, String userId)
      throws SQLException {
    RequestStatus<Integer> aps = new RequestStatus<>();
    Connection con = null;
    PreparedStatement pstm = null;
    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.updtmstatusidwhrmobjid"));
      // Position 1 is the new status id and position 2 the object id; confirmMigrationObject uses
      // the same query with 4.
      pstm.setInt(1, 3);
      pstm.setInt(2, mo.getMigrationObjectId());
      if (pstm.executeUpdate() < 1) {
        aps.setRequestSuccess(false);
        aps.setStatusNumber(-101);
        aps.setStatusMessage("Validation failed!");
      } else {
        aps.setRequestSuccess(true);
      }

      StringBuffer sbuf = new StringBuffer();
      sbuf.append("\nStatus: " + ApplicationUtil.getMigrationStatusName(3));

      // Adding Status Change History Event
      HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_STATUSCHANGE, sbuf.toString(),
          mo.getMigrationObjectId(), Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID),
          userId);
    } catch (Exception e) {
      logger.error("Exception Occured in validateMigrationObject method", e);
      aps.setRequestSuccess(false);
      aps.setStatusNumber(-101);
      aps.setStatusMessage("Validation failed!");
      return aps;
    } finally {
      ADSConnectionPool.release(null, pstm, con);
    }
    return aps;
  }

  /**
   * Confirm of migration object
   * 
   * @param MigrationObject mo.
   * @return RequestStatus.
   * @see confirmMigrationObject
   */
  public RequestStatus confirmMigrationObject(MigrationObject mo, String userId)
      throws SQLException {
    RequestStatus<Integer> aps = new RequestStatus<>();
    Connection con = null;
    PreparedStatement pstm = null;
    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.updtmstatusidwhrmobjid"));
      // The status history below names status 4 through ApplicationUtil, whatever the update
      // count.
      pstm.setInt(1, 4);
      pstm.setInt(2, mo.getMigrationObjectId());
      if (pstm.executeUpdate() < 1) {
        aps.setRequestSuccess(false);
        aps.setStatusNumber(-102);
        aps.setStatusMessage("Confirmation failed!");
      } else {
        aps.setRequestSuccess(true);
      }
      StringBuffer sbuf = new StringBuffer();
      sbuf.append("\nStatus: " + ApplicationUtil.getMigrationStatusName(4));

      // Adding Status Change History Event
      HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_STATUSCHANGE, sbuf.toString(),
          mo.getMigrationObjectId(), Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID),
          userId);
    } catch (Exception e) {
      logger.error("Exception Occured in confirmMigrationObject method", e);
      aps.setRequestSuccess(false);
      aps.setStatusNumber(-102);
      aps.setStatusMessage("Confirmation failed!");

      return aps;
    } finally {
      ADSConnectionPool.release(null, pstm, con);
    }
    return aps;
  }

  /**
   * Send EMail of migration object
   * 
   * @param MigrationObject mo.
   * @return RequestStatus.
   * @see sendEmail
   */
  public RequestStatus sendEmail(MigrationObject mo, String migrationObjectIds)
      throws SQLException, MalformedURLException, EmailException {

    StringBuffer sbuf = new StringBuffer();
    RequestStatus<Integer> aps = new RequestStatus<>();
    // Read before the try, so any exception from reading the email properties reaches the caller
    // instead of becoming a failure status.
    Properties es = EmailUtil.getEmailProperties();
    EmailContext emailContext = new EmailContext();
    try {
      emailContext.setSubject(es.getProperty("EMAIL_MIGRATION_OBJECT_SUBJECT"));
      // A null email list throws here and ends as "EMail could not be sent!".
      StringTokenizer stk = new StringTokenizer(mo.getEmails(), ",");
      while (stk.hasMoreTokens()) {
        emailContext.addToEmail(stk.nextToken());
      }

      sbuf.append("Migration Object Attached: <br>");
      sbuf.append("============================<br>");

      MigrationObject moTmp = null;
      DataSource source = null;
      int i = 1;
      // StringTokenizer ignores empty tokens; a non-numeric id throws NumberFormatException, which
      // the first catch turns into a failure status.
      stk = new StringTokenizer(migrationObjectIds, ",");
      while (stk.hasMoreTokens()) {
        int moid = Integer.parseInt(stk.nextToken());
        moTmp = getMigrationObjectDetails(moid);
        sbuf.append("Name: " + moTmp.getMigrationObjectName() + "<br>");
        sbuf.append("Status: " + moTmp.getMigrationStatus().getMigrationStatusName() + "<br>");
        sbuf.append("Description: " + moTmp.getMigrationObjectDescription() + "<br>");
        sbuf.append("Type: " + moTmp.getMigrationObjectType() + "<br>");
        sbuf.append("Live Date: " + moTmp.getMigrationObjectLiveDate() + "<br>");
        sbuf.append("Live Time: " + moTmp.getMigrationObjectLiveTime() + "<br>");
        sbuf.append("Migration Date: " + moTmp.getMigrationObjectMigrationDate() + "<br>");
        sbuf.append("Migration Time: " + moTmp.getMigrationObjectMigrationTime() + "<br>");
        sbuf.append("Environment: <br>");
        sbuf.append("From: " + moTmp.getMigrationObjectMigrationFrom() + ", DSN: "
            + moTmp.getMigrationObjectFromDSN() + ", IP: " + moTmp.getMigrationObjectFromIP()
            + "<br>");
        sbuf.append("To: " + moTmp.getMigrationObjectMigrationTo() + ", DSN: "
            + moTmp.getMigrationObjectToDSN() + ", IP: " + moTmp.getMigrationObjectToIP() + "<br>");
        sbuf.append("* * * * * * * * * * * * * * * *<br>");
        sbuf.append("<br>");

        // A file is attached only when the stored file name is non-blank; the name is trimmed, and
        // the bytes are wrapped as a generic binary data source with an empty file path.
        if (moTmp.getMigrationObjectFileName() != null
            && !"".equals(moTmp.getMigrationObjectFileName().trim())) {
          source = new ByteArrayDataSource(moTmp.getMigrationObjectFile(), "application/octet-stream");
          EmailAttachment attachment = new EmailAttachment();
          attachment.setFilePath("");
          attachment.setAttachmentName(moTmp.getMigrationObjectFileName().trim());
          attachment.setDataSource(source);
          emailContext.addAttachment(attachment);
        }
        sbuf.append("============================<br>");
        i++;
      }

      // Setting content of the Email
      emailContext.setEmailContent(sbuf.toString());
      // Send failures, EmailException included, land in the generic catch; both catches set the
      // same failure flag and message.
      EmailUtil.send(emailContext);
      aps.setRequestSuccess(true);
    } catch (NumberFormatException | SQLException ex) {
      logger.error("Exception Occured in confirmMigrationObject method", ex);

      aps.setRequestSuccess(false);
      aps.setStatusMessage("EMail could not be sent!");
    } catch (Exception e) {
      logger.error("Exception Occured in confirmMigrationObject method", e);
      aps.setRequestSuccess(false);
      aps.setStatusMessage("EMail could not be sent!");
      return aps;
    }
    return aps;
  }

  /**
   * Migration object Based on Release ID
   * 
   * @param releaseid.
   * @return ArrayList<MigrationObject>.
   * @see getMigrationObjectsByReleaseId
   */
  public ArrayList<MigrationObject> getMigrationObjectsByReleaseId(int releaseId,
      String whereCondition) throws SQLException {

    ArrayList<MigrationObject> alRet = new ArrayList<>();
    Connection con = null;
    CallableStatement cstm = null;
    ResultSet rs = null;

    try {
      con = ADSConnectionPool.getConnection();
      MigrationObject migrationObject = null;
      int migrationObjectId = 0;
      String query =
          QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.getrelobjectwhrcondtion");
      // A non-empty whereCondition is appended with AND; when it contains IS NULL it is first
      // widened to also match empty strings.
      if (whereCondition != null && !whereCondition.equalsIgnoreCase("")) {
        CharSequence chs = "IS NULL";
        if (whereCondition.contains(chs)) {
          // Example: "OWNER IS NULL" becomes "(OWNER IS NULL OR OWNER = '')"; replaceAll rewrites
          // every IS NULL in the second copy, so a condition with two of them gets both converted
          // there.
          whereCondition = "(" + whereCondition + " OR " + whereCondition.replaceAll("IS NULL", "= ''") + ")"; 
        }
        StringBuilder _query = new StringBuilder(query);
        _query.append(" AND ");
        _query.append(whereCondition);
        query = _query.toString();
      } else {
        // Without a condition the first six placeholders are filled here with object type, add
        // history type twice, object type, release id and object type; the six fills below then
        // take the next six, so this path fills twelve placeholders and the condition path six.
        query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RM_MIGRATION_OBJECT_ID + "");
        query = StringUtils.replaceOnce(query, "?", DatabaseUtil.HISTORY_TYPE_ADD + "");
        query = StringUtils.replaceOnce(query, "?", DatabaseUtil.HISTORY_TYPE_ADD + "");
        query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RM_MIGRATION_OBJECT_ID + "");
        query = StringUtils.replaceOnce(query, "?", releaseId + "");
        query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RM_MIGRATION_OBJECT_ID + "");
      }
      query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RM_MIGRATION_OBJECT_ID + "");
      query = StringUtils.replaceOnce(query, "?", DatabaseUtil.HISTORY_TYPE_ADD + "");
      query = StringUtils.replaceOnce(query, "?", DatabaseUtil.HISTORY_TYPE_ADD + "");
      query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RM_MIGRATION_OBJECT_ID + "");
      query = StringUtils.replaceOnce(query, "?", releaseId + "");
      query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RM_MIGRATION_OBJECT_ID + "");
      // The returned map carries both the result set and the callable statement behind it; both
      // are released with the connection in the finally.
      HashMap<String, Object> results = ApplicationUtil.executeDynamicQuery(con, query, 0, 0);
      rs = (ResultSet) results.get("ResultSet");
      cstm = (CallableStatement) results.get("CallableStatement");
      // Rows whose id is 0 or less, a SQL NULL id included, are skipped.
      while (rs.next()) {
        migrationObjectId = rs.getInt("MIGRATIONOBJECTID");
        if (migrationObjectId > 0) {
          migrationObject = new MigrationObject();
          migrationObject.setMigrationObjectId(rs.getInt("MIGRATIONOBJECTID"));
          migrationObject.setMigrationObjectName(rs.getString("MIGRATIONOBJECTNAME"));
          migrationObject.setVersion(rs.getString("MIGRATIONOBJECTVERSION"));
          migrationObject.setMigrationObjectDescription(rs.getString("MIGRATIONOBJECTDESC"));
          migrationObject.setCreatedBy(rs.getString("CREATED_BY"));
          migrationObject.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
          migrationObject.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
          migrationObject.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
          migrationObject.setMigrationObjectType(rs.getString("MIGRATIONOBJECTTYPENAME"));
          migrationObject.setMigrationObjectLiveDate(rs.getString("MIGRATIONOBJECTLIVEDATE"));
          migrationObject.setMigrationObjectLiveTime(rs.getString("MIGRATIONOBJECTLIVETIME"));
          migrationObject
              .setMigrationObjectMigrationDate(rs.getString("MIGRATIONOBJECTMIGRATIONDATE"));
          migrationObject
              .setMigrationObjectMigrationTime(rs.getString("MIGRATIONOBJECTMIGRATIONTIME"));
          migrationObject.setMigrationObjectMigrationFrom(rs.getString("ENVFROM"));
          migrationObject.setMigrationObjectMigrationTo(rs.getString("ENVTO"));
          migrationObject.setMigrationObjectFromDSN(rs.getString("MIGRATIONOBJECTFROMDSN"));
          migrationObject.setMigrationObjectFromIP(rs.getString("MIGRATIONOBJECTFROMIP"));
          migrationObject.setMigrationObjectToDSN(rs.getString("MIGRATIONOBJECTTODSN"));
          migrationObject.setMigrationObjectToIP(rs.getString("MIGRATIONOBJECTTOIP"));
          migrationObject.setMigrationObjectFileName(rs.getString("MIGRATIONOBJECTFILENAME"));
          migrationObject.setMigrationObjectOwner(rs.getString("MIGRATION_OBJECT_OWNER"));
          // The link type is the first non-null of map_id, CODESET_ID and CSM_MAP_ID; its flag is
          // set true, the other two false, and mappingId holds that id. Only the map link also
          // sets a subject id, and a row with none of the three leaves flags and mapping id at
          // their defaults.
          if (rs.getString("map_id") != null) {
            migrationObject.setMapId(true);
            migrationObject.setCodesetId(false);
            migrationObject.setCodemapId(false);
            migrationObject.setMappingId(rs.getInt("map_id"));
            migrationObject.setProjectId(rs.getInt("project_id"));
            migrationObject.setSubjectId(rs.getString("SUBJECT_ID"));
          } else if (rs.getString("CODESET_ID") != null) {
            migrationObject.setMapId(false);
            migrationObject.setCodesetId(true);
            migrationObject.setCodemapId(false);
            migrationObject.setMappingId(rs.getInt("CODESET_ID"));
            migrationObject.setProjectId(rs.getInt("project_id"));
          } else if (rs.getString("CSM_MAP_ID") != null) {
            migrationObject.setMapId(false);
            migrationObject.setCodesetId(false);
            migrationObject.setCodemapId(true);
            migrationObject.setMappingId(rs.getInt("CSM_MAP_ID"));
            migrationObject.setProjectId(rs.getInt("project_id"));
          }
          migrationObject.getMigrationStatus().setMigrationStatusName(
              rs.getString("MIGRATIONSTATUSNAME"));
          migrationObject.getMigrationStatus().setrOStatusBColor(
              rs.getString("ROSTATUSBACKGROUNDCOLOR"));
          migrationObject.getMigrationStatus()
              .setrOStatusFColor(rs.getString("ROSTATUSFONTCOLOR"));
          migrationObject.getMigrationStatus().setrOStatusBorderColor(
              rs.getString("ROSTATUSBORDERCOLOR"));
          migrationObject.getMigrationStatus().setrOStatusBorderType(
              rs.getString("ROSTATUSBORDERTYPE"));
          migrationObject.getMigrationStatus()
              .setDescription(rs.getString("MIGRATIONSTATUSDESC"));
          alRet.add(migrationObject);
        } else {
          migrationObject = null;
        }
      }
    } catch (Exception e) {
      logger.error("Exception Occured in getMigrationObjectsByReleaseId method", e);
      return alRet;
    } finally {
      ADSConnectionPool.release(rs, cstm, con);
    }
    return alRet;
  }

  /**
   * Returns the name from the last row the query yields, not a joined list; null when the release
   * has no rows or on failure.
   */
  public String getMigrationObjectsNamesByReleaseId(int releaseId) throws SQLException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    String migObjNames = null;
    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.getmigrationobjectnamesbyreleaseid"));
      pstm.setInt(1, releaseId);
      rs = pstm.executeQuery();
      while (rs.next()) {
        migObjNames = rs.getString("MIGRATIONOBJECTNAME");
      }
    } catch (Exception e) {
      logger.error("Exception Occured in getMigrationObjectsByReleaseId method", e);
      return migObjNames;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return migObjNames;
  }

  /**
   * Looks up a type id by its type name with an inline bound query; returns the last match, or 0
   * when no type has that name or the query fails.
   */
  public int getMigrationObjectTypeById(String objectTypeName) {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    int migrationObjectTypeId = 0;
    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement("select MIGRATIONOBJECTTYPEID  FROM RM_MIGRATIONOBJECTTYPE WHERE MIGRATIONOBJECTTYPENAME=?");
      pstm.setString(1, objectTypeName);
      rs = pstm.executeQuery();
      int i = 0;
      while (rs.next()) {
        migrationObjectTypeId = rs.getInt("MIGRATIONOBJECTTYPEID");
      }
    } catch (Exception e) {
      logger.error("Exception Occured in getMigrationObjectsByReleaseId method", e);
      return migrationObjectTypeId;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return migrationObjectTypeId;
  }

  /**
   * Retrieving Environments whose names are not 'DEV'.
   * 
   * @return List<Environment>.
   * @see getEnvironmentsToPromote
   */
  public List<Environment> getEnvironmentsToPromote() {
    Connection con = null;
    Statement stm = null;
    ResultSet rs = null;
    List<Environment> releaseEnvironmentsList = new ArrayList<>();
    Environment rmEnvironment = null;
    try {
      con = ADSConnectionPool.getConnection();
      stm = con.createStatement();
      rs =
          stm.executeQuery(QueryReader
              .getDBQuery("com.cs.cmm.admin.systables.form.environmentdao.sltrmenvironments"));
      while (rs.next()) {
        // The DEV filter runs in Java and ignores case, so "dev" and "Dev" are left out as well.
        if (!"DEV".equalsIgnoreCase(rs.getString("ENVIRONMENTNAME"))) {
          rmEnvironment = new Environment();
          rmEnvironment.setEnvironmentId(rs.getInt("ENVIRONMENTID"));
          rmEnvironment.setEnvironmentName(rs.getString("ENVIRONMENTNAME"));
          rmEnvironment.setEnvironmentType(rs.getString("ENVIRONMENTTYPE"));
          releaseEnvironmentsList.add(rmEnvironment);
        }
      }
    } catch (Exception e) {
      logger.error("Exception Occured in isEnvironmentAvailable method", e);
      return releaseEnvironmentsList;
    } finally {
      ADSConnectionPool.release(rs, stm, con);
    }
    return releaseEnvironmentsList;
  }

  /**
   * Validating the mappings whether they are eligible for promotion or not.
   * 
   * @param String mapIdsString
   * @param String rmEnv
   * @param int rmEnvId
   * @param String rmEnvType.
   * @return Map.
   * @see validatePromote
   */
  public Map validatePromote(String MapIdsString, String rmEnv, int rmEnvId, String rmEnvType) {
    Map errorPromoteMap = new HashMap();
    Set<String> distinctEnvSet = new LinkedHashSet<>();
    Set<String> distinctEnvSetSystemID = new LinkedHashSet<>();
    List<String> sysEnvList = null;
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String query = null;
    try {
      con = ADSConnectionPool.getConnection();
      if ("PROD".equalsIgnoreCase(rmEnvType)) {
        ps =
            con.prepareStatement(QueryReader
                .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.selvalidrmproduction"));
        ps.setString(1, MapIdsString);
        ps.setString(2, MapIdsString);
      } else {
        ps =
            con.prepareStatement(QueryReader
                .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.selvalidrmpromote"));
        ps.setString(1, MapIdsString);
        ps.setString(2, MapIdsString);
        ps.setInt(3, rmEnvId);
      }
      rs = ps.executeQuery();
      // Example: rows (7, MapA, S1, QA, 10, 20) and (7, MapA, S2, QA, 11, 21) give key "7" mapped
      // to [MapA, S1.QA.10.20, S2.QA.11.21], distinctEnvSet {S1.QA, S2.QA}, and
      // distinctEnvSetSystemId holding both four-part strings.
      while (rs.next()) {
        String mapId = rs.getString("MAP_ID");
        // The first row of a map creates its list with the name at index 0; later rows for the
        // same map only append environments.
        if (!errorPromoteMap.containsKey(mapId)) {
          sysEnvList = new ArrayList<>();
          sysEnvList.add(rs.getString("MAP_NAME"));
          sysEnvList.add(rs.getString("SYS_NAME") + "." + rs.getString("SYS_ENV_NAME") + "."
              + rs.getString("SYSTEM_ID") + "." + rs.getString("SCE_ID"));
          errorPromoteMap.put(mapId, sysEnvList);
          distinctEnvSet.add(rs.getString("SYS_NAME") + "." + rs.getString("SYS_ENV_NAME"));
          distinctEnvSetSystemID.add(rs.getString("SYS_NAME") + "." + rs.getString("SYS_ENV_NAME")
              + "." + rs.getString("SYSTEM_ID") + "." + rs.getString("SCE_ID"));
        } else {
          List existedSysEnvList = (ArrayList) errorPromoteMap.get(mapId);
          existedSysEnvList.add(rs.getString("SYS_NAME") + "." + rs.getString("SYS_ENV_NAME") + "."
              + rs.getString("SYSTEM_ID") + "." + rs.getString("SCE_ID"));
          distinctEnvSet.add(rs.getString("SYS_NAME") + "." + rs.getString("SYS_ENV_NAME"));
          distinctEnvSetSystemID.add(rs.getString("SYS_NAME") + "." + rs.getString("SYS_ENV_NAME")
              + "." + rs.getString("SYSTEM_ID") + "." + rs.getString("SCE_ID"));
        }
      }
      // The two sets share the map with the map-id keys, so code reading it must treat the keys
      // "distinctEnvSet" and "distinctEnvSetSystemId" apart from map ids.
      errorPromoteMap.put("distinctEnvSet", distinctEnvSet);
      errorPromoteMap.put("distinctEnvSetSystemId", distinctEnvSetSystemID);

    } catch (Exception e) {
      // Failures are logged at debug level only and return the map without the two set keys.
      logger.debug("Exception Occured ", e);
      return errorPromoteMap;
    } finally {
      ADSConnectionPool.release(rs, ps, con);
    }
    return errorPromoteMap;
  }

  /**
   * Returning error report of map lock for specific mapIds.
   * 
   * @param mapIdsString.
   * @return List<String>.
   * @see mapspecificationLockErrorReport
   */
  public List<String> mapspecificationLockErrorReport(String MapIdsString) {
    List<String> mapIdList = new ArrayList<>();
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      con = ADSConnectionPool.getConnection();

      ps =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.selectmapidmapnamefromspecficationlockandmappingdetails"));
      ps.setString(1, MapIdsString);
      rs = ps.executeQuery();

      while (rs.next()) {
        mapIdList.add(rs.getString("MAP_ID") + "~" + rs.getString("MAP_NAME"));
      }

    } catch (Exception e) {
      logger.debug("Exception Occured ", e);
      return mapIdList;
    } finally {
      ADSConnectionPool.release(rs, ps, con);
    }
    return mapIdList;
  }

  /**
   * Returning System and Environments present in system manager.
   * 
   * @return List<SystemEnvironmentVO>.
   * @see getSystemManagerSysAndEnvs
   */
  public List<SystemEnvironmentVO> getSystemManagerSysAndEnvs() {
    Connection con = null;
    Statement stm = null;
    ResultSet rs = null;
    List<SystemEnvironmentVO> smEnviList = new ArrayList<>();
    SystemEnvironmentVO sysEnvVo = null;
    try {
      con = ADSConnectionPool.getConnection();
      stm = con.createStatement();
      rs =
          stm.executeQuery(QueryReader
              .getDBQuery("com.cs.cmm.admin.systables.form.environmentdao.sltsmenvisandsystems"));
      while (rs.next()) {
        sysEnvVo = new SystemEnvironmentVO();
        sysEnvVo.setSystemId(rs.getString("system_id"));
        sysEnvVo.setSystemName(rs.getString("SYSTEM_NAME"));
        sysEnvVo.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
        sysEnvVo.setSysEnvironmentId(rs.getString("SCE_ID"));
        smEnviList.add(sysEnvVo);
      }
    } catch (Exception e) {
      logger.error("Exception Occured in isEnvironmentAvailable method", e);
      return smEnviList;
    } finally {
      ADSConnectionPool.release(rs, stm, con);
    }
    return smEnviList;
  }

  /**
   * Promoting the Mappings
   * 
   * @param MappingVo mappingVo.
   * @return boolean.
   * @see promoteMap
   */
  public boolean promoteMap(MappingVo mappingVo) {
    Connection con = null;
    PreparedStatement pstm = null;
    PreparedStatement pstm1 = null;
    PreparedStatement pstm2 = null;
    PreparedStatement pstm3 = null;
    PreparedStatement pstm4 = null;
    PreparedStatement pstm5 = null;
    PreparedStatement pstm6 = null;

    // Parsed before the try, so a non-numeric map id throws to the caller instead of returning
    // false.
    int mapId = Integer.parseInt(mappingVo.getMapId());
    boolean resultFlag = Boolean.FALSE;
    CommonDao commonDao = new CommonDao();
    // Fresh timestamp for this call, shadowing the instance field captured at construction.
    Timestamp timeStamp = commonDao.getDateTime();
    try {
      con = ADSConnectionPool.getConnection();
      String date = mappingVo.getEffectiveDate();
      // A blank effective date falls back to the current date-time; both paths reformat it with
      // the pattern "MM/dd/yyyy H:m:s".
      if (date != null && !date.equals("")) {
        date = ApplicationUtil.convertDate(date, "MM/dd/yyyy H:m:s");
      } else {
        date = ApplicationUtil.getCurrentDateTime();
        date = ApplicationUtil.convertDate(date, "MM/dd/yyyy H:m:s");
      }

      pstm =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.updatetgtenvmapspectable"));
      pstm.setInt(1, mapId);
      pstm.setInt(2, Integer.parseInt(mappingVo.getMigObjToEnvId()));
      // Row counts of both environment updates are ignored; only the final details update decides
      // the result.
      pstm.executeUpdate();

      pstm1 =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.updatesrcenvmapspectable"));
      pstm1.setInt(1, mapId);
      pstm1.setInt(2, Integer.parseInt(mappingVo.getMigObjToEnvId()));
      pstm1.executeUpdate();

      // Each entry is "systems`envs", where both halves are newline-separated lists paired by
      // position; this helper and getAllPromoteEnvironment run on their own connections, not on
      // con.
      List<String> appendedEnvs =
          getListOfAppendedEnvs(mapId, Integer.parseInt(mappingVo.getMigObjToEnvId()));

      if (!appendedEnvs.isEmpty()) {
        // Maps trimmed "system`env" keys to "promoteSystem`promoteEnv" values for the target
        // environment.
        Map<String, String> productionEnvs =
            getAllPromoteEnvironment(mappingVo.getMigObjToEnvId());

        pstm5 =
            con.prepareStatement(QueryReader
                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatedtgtappendedcolumns"));
        pstm6 =
            con.prepareStatement(QueryReader
                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatedsrcappendedcolumns"));

        // Example: systems "S1\nS2", envs "E1\nE1", with targets S1`E1 to S1P`E2 and S2`E1 to
        // S2P`E2, give new systems "S1P\nS2P" and new envs "E2\nE2".
        for (String appendedEnv : appendedEnvs) {

          StringBuilder toBeupdatedsystemsString = new StringBuilder("");
          StringBuilder toBeUpdatedenvsString = new StringBuilder();
          String[] sysEnv = appendedEnv.split("`");
          List<String> systemsList = Arrays.asList(sysEnv[0].split("\n"));
          List<String> envsList = Arrays.asList(sysEnv[1].split("\n"));
          String productionInfo = null;

          for (int i = 0; i < systemsList.size(); i++) {


            // Both lists must have the same length; a shorter envs list throws, and the call
            // returns false.
            productionInfo = productionEnvs.get(systemsList.get(i).trim() + "`" + envsList.get(i).trim());
            if (productionInfo != null) {
              String[] prodTemp = productionInfo.split("`");


              if (systemsList.size() == i + 1) {
                toBeupdatedsystemsString.append(prodTemp[0]);
                toBeUpdatedenvsString.append(prodTemp[1]);

              } else {

                toBeupdatedsystemsString.append(prodTemp[0]).append("\n");
                toBeUpdatedenvsString.append(prodTemp[1]).append("\n");
              }
            }
          }

          // productionInfo holds only the last pair's lookup, so a row is queued only when the
          // last pair has a target; pairs without a target are left out of the new lists.
          if (productionInfo != null) {

            // Positions: new systems, new envs, null, old systems, old envs, map id; the same six
            // values go to both the target and the source batch.
            pstm5.setString(1, toBeupdatedsystemsString.toString());
            pstm5.setString(2, toBeUpdatedenvsString.toString());
            pstm5.setString(3, null);
            pstm5.setString(4, sysEnv[0]);
            pstm5.setString(5, sysEnv[1]);
            pstm5.setInt(6, mapId);
            pstm5.addBatch();
            pstm5.clearParameters();
            pstm6.setString(1, toBeupdatedsystemsString.toString());
            pstm6.setString(2, toBeUpdatedenvsString.toString());
            pstm6.setString(3, null);
            pstm6.setString(4, sysEnv[0]);
            pstm6.setString(5, sysEnv[1]);
            pstm6.setInt(6, mapId);
            pstm6.addBatch();
            pstm6.clearParameters();
          }

        }

        // A batch failure returns false before the details update; the environment updates above
        // have already run on this connection.
        try {
          pstm5.executeBatch();
          pstm6.executeBatch();

        } catch (BatchUpdateException bue) {
          logger.error("Exception Occured while updating appended columns in promoteMap method", bue);
          resultFlag = Boolean.FALSE;
          return resultFlag;
        }

      }

      pstm2 =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.updatemapdetforpromoteorpublishmap"));
      pstm2.setString(1, mappingVo.getMigObjToEnvId());
      pstm2.setString(2, mappingVo.getPublishNotes());
      pstm2.setString(3, date);
      pstm2.setString(4, mappingVo.getLastUpdatedBy());
      pstm2.setTimestamp(5, timeStamp);
      pstm2.setString(6, mappingVo.getChangedDesc());
      pstm2.setInt(7, mapId);

      // Only this count turns the result true.
      int j = pstm2.executeUpdate();
      if (j > 0) {
        resultFlag = Boolean.TRUE;
      }

    } catch (Exception e) {
      // Any other exception returns the flag as it stood, which is still false because it only
      // turns true at the last step.
      logger.error("Exception Occured in getMigrationObjectsByReleaseId method", e);
      return resultFlag;
    } finally {
      ADSConnectionPool.release(pstm);
      ADSConnectionPool.release(pstm1);
      ADSConnectionPool.release(pstm2);
      ADSConnectionPool.release(pstm3);
      ADSConnectionPool.release(pstm5);
      ADSConnectionPool.release(pstm6);
      ADSConnectionPool.release(null, pstm4, con);
    }
    return resultFlag;
  }

  /**
   * Retrieving Appended Environments.
   * 
   * @param int mapId.
   * @param int envId.
   * @return List<String>.
   * @see getListOfAppendedEnvs
   */
  private List<String> getListOfAppendedEnvs(int mapId, int envId) {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    List<String> envList = new ArrayList<>();
    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.getappendenvsfrommappingspec"));
      pstm.setInt(1, mapId);
      pstm.setInt(2, mapId);
      pstm.setInt(3, envId);
      rs = pstm.executeQuery();
      while (rs.next()) {
        envList.add(rs.getString("SYS_NAME") + "`" + rs.getString("SYS_ENV_NAME"));
      }
    } catch (SQLException sqlException) {
      logger.error("Exception occured in Method : getListOfAppendedEnvs with  mapId : " + mapId
          + "  ", sqlException);
      return envList;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return envList;
  }

  /**
   * Keys and values are trimmed "system`env" strings; a later row with the same key replaces the
   * earlier value, and a null column throws and returns the entries mapped so far.
   */
  public Map<String, String> getAllPromoteEnvironment(String envId) {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    Map<String, String> promoteEnvDetails = new HashMap<>();

    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.getpromotesysenvnamesbasedonenvironments"));
      pstm.setString(1, envId);
      rs = pstm.executeQuery();
      while (rs.next()) {
        String sysName = rs.getString("SYSTEM_NAME");
        String sysEnvName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
        String promoteSysName = rs.getString("PROMOTE_SYSTEM_NAME");
        String promoteEnvName = rs.getString("PROMOTE_SYS_ENV_NAME");
        promoteEnvDetails.put(sysName.trim() + "`" + sysEnvName.trim(),
            promoteSysName.trim() + "`" + promoteEnvName.trim());
      }
    } catch (Exception e) {
      logger.error("Exception Occured in getAllPromoteEnvironment method", e);
      return promoteEnvDetails;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return promoteEnvDetails;
  }

  /**
   * Saving selected Promote Environment details.
   * 
   * @param String rmEnvId.
   * @param String[] promotedEnvsArray.
   * @param String[] systemEnvsArray.
   * @param String rmEnvType.
   * @return RequestStatus.
   * @see savePromotedEnvs
   */
  public RequestStatus savePromotedEnvs(String rmEnvId, String[] promotedEnvsArray,
      String[] systemEnvsArray, String rmEnvType) {
    Connection con = null;
    PreparedStatement pstm = null;
    RequestStatus<Boolean> insertStatus = null;
    RequestStatus<Boolean> updateStatus = null;
    ResultSet rs = null;
    ResultSet rs1 = null;
    String sysId = null;
    boolean saveFlag = Boolean.FALSE;
    List<Environment> insertPromEnvList = new ArrayList<>();
    List<Environment> updatePromEnvList = new ArrayList<>();
    List<Environment> updateProductionEnvList = new ArrayList<>();
    Environment promotedEnvVo = null;
    EnvironmentDAO environmentDao = new EnvironmentDAO();
    try {
      con = ADSConnectionPool.getConnection();
      // systemEnvsArray must have at least as many entries as promotedEnvsArray, since it is read
      // at the same index.
      for (int i = 0; i < promotedEnvsArray.length; i++) {
        promotedEnvVo = new Environment();
        String promotedEnvs[] = promotedEnvsArray[i].split("~");
        // Entries with fewer than two fields are skipped, but a promoted entry needs three fields
        // and a system entry four because indexes 2 and 3 are read; entries that pass with fewer
        // fields throw into the generic catch.
        if (promotedEnvs.length >= 2) {
          String promotedSysId = promotedEnvs[0];
          String promoteSysName = promotedEnvs[1];
          String promotedEnvName = promotedEnvs[2];
          String systemEnvs[] = systemEnvsArray[i].split("~");
          if (systemEnvs.length >= 2) {
            String sysEnvId = systemEnvs[3];
            String sysName = systemEnvs[1];
            String sysEnvName = systemEnvs[2];
            sysId = systemEnvs[0];
            promotedEnvVo.setPromoteSysId(promotedSysId);
            promotedEnvVo.setPromoteSysEnvName(promotedEnvName);
            promotedEnvVo.setPromoteSysName(promoteSysName);
            promotedEnvVo.setSysId(Integer.parseInt(sysId));
            promotedEnvVo.setSysEnvName(sysEnvName);
            promotedEnvVo.setEnvironmentId(Integer.parseInt(rmEnvId));
            promotedEnvVo.setSysEnvId(Integer.parseInt(sysEnvId));
            if (!"PROD".equalsIgnoreCase(rmEnvType)) {
              pstm =
                  con.prepareStatement(QueryReader
                      .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.selrmpromoteenvs"));

              pstm.setInt(1, promotedEnvVo.getEnvironmentId());
              pstm.setString(2, promotedEnvVo.getSysEnvName());
              pstm.setInt(3, promotedEnvVo.getSysId());
              rs = pstm.executeQuery();
              // When the count query returns no row, the pair joins neither list.
              if (rs.next()) {
                if (rs.getInt("PromoteCount") > 0) {
                  updatePromEnvList.add(promotedEnvVo);
                } else {
                  insertPromEnvList.add(promotedEnvVo);
                }
              }
            } else {
              updateProductionEnvList.add(promotedEnvVo);
            }
            // Result set and statement are released on every pass with a null connection, so con
            // stays open for the next pass.
            ADSConnectionPool.release(rs, pstm, null);
          }
        }
      }
      // rmEnvType is fixed for the call, so either the insert and update lists or only the
      // production list can be filled.
      if (insertPromEnvList.size() > 0) {
        insertStatus = environmentDao.insertPromoteEnvValues(insertPromEnvList);
      }
      if (updatePromEnvList.size() > 0) {
        updateStatus = environmentDao.updatePromoteEnvValues(updatePromEnvList);
      }
      if (updateProductionEnvList.size() > 0) {
        updateStatus = environmentDao.updateProductionEnvValues(updateProductionEnvList);
      }

      // Precedence: with no list written, RequestStatus.FAILURE is returned with message
      // "Failure"; otherwise the insert status when present, else the update status.
      if (insertStatus == null && updateStatus == null) {
        insertStatus = RequestStatus.FAILURE;
        insertStatus.setStatusMessage("Failure");
        return insertStatus;
      } else if (insertStatus == null && updateStatus != null) {
        return updateStatus;
      } else if (insertStatus != null && updateStatus != null) {
        return insertStatus;
      } else if (insertStatus != null && updateStatus == null) {
        return insertStatus;
      } else {
        return updateStatus;
      }

    } catch (SQLException e) {
      insertStatus = RequestStatus.FAILURE;
      insertStatus.setStatusMessage("Failure");
      logger.error("Exception Occured in getAllPromoteEnvironment method", e);
      return insertStatus;
    } catch (DaoException dae) {
      insertStatus = RequestStatus.FAILURE;
      insertStatus.setStatusMessage("Failure");
      logger.error("Exception Occured in getAllPromoteEnvironment method", dae);
      return insertStatus;
    } catch (Exception e) {
      logger.error("Exception Occured in getAllPromoteEnvironment method", e);
      return insertStatus;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
  }

  /**
   * Updating the map id in Migration Object after promoting the mapping
   * 
   * @param int oldMapId.
   * @param MappingVo mappingVo.
   * @param String fromProLocation
   * @return none.
   * @see updateMigrationObjectMapId
   */
  public void updateMigrationObjectMapId(int oldMapId, MappingVo mappingVo, String fromProLocation) {
    Connection con = null;
    PreparedStatement pstm = null;
    PreparedStatement pstm1 = null;
    PreparedStatement pstm2 = null;
    ResultSet rs = null;
    int result = 0;
    // Fallbacks used for the history text and the from-environment id when the old map has no
    // environment row.
    String fromEnvId = "1";
    String fromEnvName = "DEV";
    try {
      con = ADSConnectionPool.getConnection();
      if (!"PROD".equalsIgnoreCase(mappingVo.getEnvironmentType())) {
        pstm =
            con.prepareStatement(QueryReader
                .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.updateMigrationObjectmapid"));
        pstm.setString(1, mappingVo.getMapId());
        pstm.setString(2, mappingVo.getMigObjToEnvId());
        pstm.setString(3, mappingVo.getMigObjFromEnvId());
        pstm.setString(4, mappingVo.getProjId());
        pstm.setString(5, mappingVo.getMigObjId());
        result = pstm.executeUpdate();

        pstm2 =
            con.prepareStatement(QueryReader
                .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.selectfromenvidforpromotemap"));
        pstm2.setInt(1, oldMapId);
        rs = pstm2.executeQuery();
        // With several rows the last one sets the from environment.
        while (rs.next()) {
          fromEnvId = rs.getString("ENVIRONMENTID");
          fromEnvName = rs.getString("ENVIRONMENTNAME");
        }

        // History is written only when the migration object update hit a row; it stores both
        // environment ids and both the old and new map ids.
        if (result > 0) {
          pstm1 =
              con.prepareStatement(QueryReader
                  .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.insertpromtehistory"));
          pstm1.setInt(1, ApplicationUtil.historyType.get("Promote"));
          StringBuffer sbuf = new StringBuffer();
          sbuf.append("\nName: " + mappingVo.getMappingName());

          sbuf.append("\nData Item Map Promoted ");
          sbuf.append("\n From Environment:" + fromEnvName);
          sbuf.append("\n To Environment:" + mappingVo.getEnvironmentName());
          sbuf.append("\n From Project:" + fromProLocation);
          sbuf.append("\n To Project:" + mappingVo.getSubHeirName());

          pstm1.setString(2, sbuf.toString());
          pstm1.setInt(3, Integer.parseInt(mappingVo.getMigObjId()));
          pstm1.setInt(4, Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID));
          pstm1.setString(5, mappingVo.getCreatedBy());
          pstm1.setInt(6, Integer.parseInt(fromEnvId));
          pstm1.setInt(7, Integer.parseInt(mappingVo.getMigObjToEnvId()));
          pstm1.setInt(8, oldMapId);
          pstm1.setInt(9, Integer.parseInt(mappingVo.getMapId()));
          result = pstm1.executeUpdate();
        }
      } else {

        pstm =
            con.prepareStatement(QueryReader
                .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.updateMigrationObjecttoenvid"));
        pstm.setString(1, mappingVo.getMigObjToEnvId());
        pstm.setString(2, mappingVo.getMigObjFromEnvId());
        pstm.setString(3, mappingVo.getMigObjId());
        result = pstm.executeUpdate();
        pstm2 =
            con.prepareStatement(QueryReader
                .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.selectfromenvidforpromotemap"));
        pstm2.setInt(1, oldMapId);
        rs = pstm2.executeQuery();
        while (rs.next()) {
          fromEnvId = rs.getString("ENVIRONMENTID");
          fromEnvName = rs.getString("ENVIRONMENTNAME");
        }

        // The first pstm2 is released before the variable is reused for the update.
        ADSConnectionPool.release(pstm2);
        pstm2 =
            con.prepareStatement(QueryReader
                .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.updateprodmaid"));
        pstm2.setInt(1, Integer.parseInt(mappingVo.getMapId()));
        pstm2.setString(2, mappingVo.getProjId());
        pstm2.setInt(3, oldMapId);
        pstm2.executeUpdate();
        // As in the other branch, history requires the object update to have hit a row, but here
        // the type is "Publish" and the insert's count is not kept.
        if (result > 0) {
          pstm1 =
              con.prepareStatement(QueryReader
                  .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.insertpromtehistory"));
          pstm1.setInt(1, ApplicationUtil.historyType.get("Publish"));
          StringBuffer sbuf = new StringBuffer();
          sbuf.append("\nName: " + mappingVo.getMappingName());

          sbuf.append("\nData Item Map Published ");
          sbuf.append("\n From Environment:" + fromEnvName);
          sbuf.append("\n To Environment:" + mappingVo.getEnvironmentName());
          sbuf.append("\n From Project:" + fromProLocation);
          sbuf.append("\n To Project:" + mappingVo.getSubHeirName());

          pstm1.setString(2, sbuf.toString());
          pstm1.setInt(3, Integer.parseInt(mappingVo.getMigObjId()));
          pstm1.setInt(4, Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID));
          pstm1.setString(5, mappingVo.getCreatedBy());
          pstm1.setInt(6, Integer.parseInt(fromEnvId));
          pstm1.setInt(7, Integer.parseInt(mappingVo.getMigObjToEnvId()));
          pstm1.setInt(8, oldMapId);
          pstm1.setInt(9, Integer.parseInt(mappingVo.getMapId()));
          pstm1.executeUpdate();
        }
      }
    } catch (Exception e) {
      logger.error("Exception Occured in updateMigrationObjectMapId method", e);
      return;
    } finally {
      ADSConnectionPool.release(pstm1);
      ADSConnectionPool.release(rs, pstm2);
      ADSConnectionPool.release(null, pstm, con);
    }

  }

  /**
   * Retrieving Migration Object from Environment
   * 
   * @param MigrationObject mo.
   * @return Map<String, String>.
   * @see getMigrationFromEnv
   */
  public Map<String, String> getMigrationFromEnv(MigrationObject mo) {
    String migrationFromEnvName = null;
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    Map<String, String> migrationFromEnvMap = new LinkedHashMap<>();
    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.getmigrationfromenv"));
      pstm.setInt(1, mo.getMigrationObjectId());
      rs = pstm.executeQuery();
      while (rs.next()) {
        migrationFromEnvName = rs.getString("ENVIRONMENTNAME");
        String migrationFromEnvId = rs.getString("ENVIRONMENTID");
        migrationFromEnvMap.put("migrationObjFromEnvId", migrationFromEnvId);
        migrationFromEnvMap.put("migrationObjFromEnvName", migrationFromEnvName);
      }
    } catch (Exception e) {
      logger.error("Exception Occured in getMigrationFromEnv method", e);
      return migrationFromEnvMap;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return migrationFromEnvMap;
  }

  /**
   * Retrieving Migration Object details for promotion
   * 
   * @param String migObjectId.
   * @return MigrationObject.
   * @see getMigrationObjectForPromotion
   */
  public MigrationObject getMigrationObjectForPromotion(String migObjectId) {
    MigrationObject mo = null;
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.getmigrationobjectforpromotion"));
      pstm.setString(1, migObjectId);
      rs = pstm.executeQuery();
      while (rs.next()) {
        String migrationObjectName = rs.getString("MIGRATIONOBJECTNAME");
        String migrationObjectId = migObjectId;
        String mapId = rs.getString("MAP_ID");
        String publishFlag = rs.getString("ISPUBLISHED");
        String mapVersion = rs.getString("MAP_SPEC_VERSION");
        String mapVersionLabel = rs.getString("VERSIONLABEL");
        String projId = rs.getString("PROJECT_ID");
        String subjectId = rs.getString("SUBJECT_ID");
        String mapName = rs.getString("MAP_NAME");
        String migToEnv = rs.getString("migrationtoenv");

        mo = new MigrationObject();
        mo.setMigrationObjectName(migrationObjectName);
        mo.setMigrationObjectId(Integer.parseInt(migrationObjectId));
        mo.setMappingId(Integer.parseInt(mapId));
        mo.setVersion(mapVersion);
        mo.setVersionLabel(mapVersionLabel);
        mo.setProjectId(Integer.parseInt(projId));
        mo.setSubjectId(subjectId);
        mo.setMapName(mapName);
        mo.setMigrationObjectEnvironmentTo(migToEnv);
      }
    } catch (Exception e) {
      logger.error("Exception Occured in getMigrationFromEnv method", e);
      return mo;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return mo;
  }

  /**
   * Returns 0 when no migration object links the map; the last row wins, and a NULL or non-numeric
   * id throws and returns the value held so far.
   */
  public int getMigrationObjectIdByMapId(int mapId) {
    int migObjId = 0;
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.getmigrationobjectidbymapid"));
      pstm.setInt(1, mapId);
      rs = pstm.executeQuery();
      while (rs.next()) {
        migObjId = Integer.parseInt(rs.getString("MIGRATIONOBJECTID"));
      }
    } catch (Exception e) {
      logger.error("Exception Occured in getMigrationObjectIdByMapId method", e);
      return migObjId;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return migObjId;
  }

  /**
   * Returns keys migObjMigrationToEnvName and migObjMigrationToEnvType from the last row; empty
   * when the environment id is unknown.
   */
  public Map<String, String> getMigrationObjectEnvDetailsByEnvId(String migObjMigrationToId) {
    String migObjMigrationToEnvName = null;
    String migObjMigrationToEnvType = null;
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    Map<String, String> migObjectDetails = new LinkedHashMap<>();
    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.getmigrationobjectenvdetailsbyenvid"));
      pstm.setString(1, migObjMigrationToId);
      rs = pstm.executeQuery();
      while (rs.next()) {
        migObjMigrationToEnvName = rs.getString("ENVIRONMENTNAME");
        migObjMigrationToEnvType = rs.getString("ENVIRONMENTTYPE");
        migObjectDetails.put("migObjMigrationToEnvName", migObjMigrationToEnvName);
        migObjectDetails.put("migObjMigrationToEnvType", migObjMigrationToEnvType);
      }
    } catch (Exception e) {
      logger.error("Exception Occured in getMigrationObjectEnvDetailsByEnvId method", e);
      return migObjectDetails;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return migObjectDetails;
  }

  /**
   * Returning the publish status of the Migration Object's mapping, used to validate deletion.
   * 
   * @param int migrationObjectId.
   * @return String.
   * @see validateDeleteMigrationObject
   */
  public String validateDeleteMigrationObject(int migrationObjectId) {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    String mapPublishStatus = null;
    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.deletevalidationformigobject"));
      pstm.setInt(1, migrationObjectId);
      rs = pstm.executeQuery();
      while (rs.next()) {
        mapPublishStatus = rs.getString("ISPUBLISHED");
      }
    } catch (Exception e) {
      logger.error("Exception Occured in validateDeleteMigrationObject method", e);
      return mapPublishStatus;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return mapPublishStatus;
  }

  /**
   * Retrieving list of Migration Objects for promotion
   * 
   * @param ApplicationSettingsVO appSettingsVO.
   * @param String treeType.
   * @param String releaseId.
   * @param String projectId.
   * @return List<MigrationObjectForm>.
   * @see getMapTreeForPromote
   */
  public List<MigrationObjectForm> getMapTreeForPromote(ApplicationSettingsVO appSettingsVO,
      String treeType, String releaseId, String projectId) throws DaoException {
    Connection con = null;
    ResultSet rs = null;
    PreparedStatement pstm = null;
    List<MigrationObjectForm> migObjList = new ArrayList<>();
    try {

      con = ADSConnectionPool.getConnection();

      pstm =
          con.prepareStatement(QueryReader
              .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectmigobjdetailsfrommigobjwithjoinmappingdetailsandsubjectdetails"));

      // Parsed inside the try, so a non-numeric releaseId returns an empty list.
      pstm.setInt(1, Integer.parseInt(releaseId));
      rs = pstm.executeQuery();

      while (rs.next()) {
        MigrationObjectForm migForm = new MigrationObjectForm();
        String migrationObjectName = rs.getString("MIGRATIONOBJECTNAME");
        String migraitonObjectId = rs.getString("MIGRATIONOBJECTID");
        String mapId = rs.getString("MAP_ID");
        String publishFlag = rs.getString("ISPUBLISHED");
        String mapVersion = rs.getString("map_spec_version");
        String mapVersionLabel = rs.getString("versionlabel");
        String projId = rs.getString("project_id");
        String subjectId = rs.getString("SUBJECT_ID");
        String mapName = rs.getString("map_name");
        String migraitonToEnv = rs.getString("MIGRATIONTOENV");
        migForm.setMapId(Integer.parseInt(mapId));
        migForm.setMigrationObjectName(migrationObjectName);
        migForm.setMigrationObjectId(Integer.parseInt(migraitonObjectId));
        migForm.setVersion(mapVersion);
        migForm.setVersionLabel(mapVersionLabel);
        migForm.setProjectId(Integer.parseInt(projId));
        migForm.setSubjectId(subjectId);
        migForm.setMapName(mapName);
        migForm.setMigrationObjectMigrationTo(migraitonToEnv);


        // The check is exact and case-sensitive, so only "Y" excludes a row; a NULL flag throws
        // and ends the scan, returning the rows gathered so far.
        if (!(publishFlag.equals("Y"))) {
          migObjList.add(migForm);
        }
      }
    } catch (Exception e) {
      // The log message goes through ApplicationUtil.escapeJava because it embeds the
      // caller-supplied releaseId.
      logger.error(ApplicationUtil.escapeJava("Exception Occured in getMapTreeForPromote method,"
          + "for releaseID:" + releaseId), e);
      return migObjList;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return migObjList;
  }

  /**
   * Returns RELEASE_DATE from the last row as text, or null when the release has no row or the
   * query fails.
   */
  public String getReleaseDate(int releaseId) throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    String releaseDate = null;
    try {

      con = ADSConnectionPool.getConnection();

      pstm =
          con.prepareStatement(QueryReader
              .getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.selectreleasedate"));

      pstm.setInt(1, releaseId);
      rs = pstm.executeQuery();

      while (rs.next()) {
        releaseDate = rs.getString("RELEASE_DATE");
      }
    } catch (Exception e) {
      logger.error("Exception Occured in getReleaseDate method," + "for releaseId:" + releaseId, e);
      return releaseDate;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return releaseDate;
  }
}
