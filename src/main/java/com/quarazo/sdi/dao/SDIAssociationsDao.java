/*
 * Stores and reads sensitive-data classifications, which are rows linking an object id and object
 * type id to an SDI class id and description. It also keeps SDI flag columns in several metadata
 * tables in step with them. Each method loads its SQL by key from QueryReader. It borrows a pooled
 * connection unless the caller passes one with useConnection true, and in finally it releases only
 * what it borrowed. The insert methods first delete an object's existing rows and then insert the
 * new list, so the stored set is replaced rather than merged. SQLExceptions are caught and logged,
 * then reported through a RequestStatus, a boolean or not at all.
 */
package com.quarazo.sdi.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.sdi.SDIMarker;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.sparkproject.guava.collect.Lists;

/**
 * Holds no state besides the logger, so one instance can serve any number of callers.
 */
public class SDIAssociationsDao {

  /**
   * The logger is keyed to SDIMarker, so its entries appear under that category. Several methods
   * log through DatabaseUtil.logger instead.
   */
  private static final Logger LOGGER = LogManager.getLogger(SDIMarker.class);


  /**
   * Replaces one object's classifications with the single row in sdi. The delete runs on the
   * connection borrowed here, with useConnection true, so the delete does not release it before
   * the insert. The description is trimmed, so it must be non-null. On success the status is left
   * as constructed.
   */
  public RequestStatus insertorUpdateSDIAssociation(SDIAssociation sdi) {
    RequestStatus requestStatus = new RequestStatus();
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    try {
      // pos is incremented before each bind, so the four values go to parameters 1 to 4 in the
      // order the query declares them.
      int pos = 0;
      con = ADSConnectionPool.getConnection();

      /*delete the existing SDI Classifications*/
      deleteSDIAssociations(sdi.getObjectId(), sdi.getObjectTypeId(), con, true);

      pstm = con.prepareStatement(
          QueryReader.getDBQuery("com.quarazo.sdi.dao.SDIAssociationsDao.insertorUpdateSDIAssociation"));
      pstm.setInt(++pos, sdi.getObjectId());
      pstm.setInt(++pos, sdi.getObjectTypeId());
      pstm.setInt(++pos, sdi.getSdiClassId());
      pstm.setString(++pos, sdi.getSdiDescription().trim());

      // executeUpdate returns the number of inserted rows; a count below 1 marks the status failed
      // with -100.
      int recCount = pstm.executeUpdate();
      if (recCount < 1) {
        requestStatus.setRequestSuccess(false);
        requestStatus.setStatusNumber(-100);
        requestStatus.setStatusMessage("Create failed!");
      }

    } catch (SQLException sqlException) {
      // The exception is only logged here, and the returned status is not changed.
      DatabaseUtil.logger
          .error("Exception Occured in insertSDIAssociation method", sqlException);
    } finally {
      // This overload always borrows its own connection, so the connection is released together
      // with the statement.
      ADSConnectionPool.release(rs, pstm, con);
    }
    return requestStatus;
  }

  /**
   * Replaces all classifications of one object with sdiList, adding one batched insert per entry.
   * The delete runs even when sdiList is empty, so an empty list simply clears the object's
   * classifications and returns the status untouched.
   */
  public RequestStatus insertorUpdateSDIAssociation(int objectId, int objectTypeId,
      List<SDIAssociation> sdiList, Connection con, boolean useConnection) {
    RequestStatus requestStatus = new RequestStatus();
    PreparedStatement pstm = null;
    ResultSet rs = null;
    try {
      // A connection is borrowed whenever none is usable from the caller. useConnection is then
      // forced to false so that the finally block returns this connection to the pool, while a
      // caller's connection stays open.
      if (null == con || !useConnection) {
        con = ADSConnectionPool.getConnection();
        useConnection = false;
      }
      /*delete the existing SDI Classifications*/
      deleteSDIAssociations(objectId, objectTypeId, con, useConnection);
      if (sdiList.size() > 0) {
        pstm = con.prepareStatement(
            QueryReader.getDBQuery("com.quarazo.sdi.dao.SDIAssociationsDao.insertorUpdateSDIAssociation"));
        for (int i = 0; i < sdiList.size(); i++) {
          SDIAssociation sdi = sdiList.get(i);
          // pos is reset for every entry because each addBatch captures a fresh set of the four
          // parameters.
          int pos = 0;
          pstm.setInt(++pos, objectId);
          pstm.setInt(++pos, objectTypeId);
          pstm.setInt(++pos, sdi.getSdiClassId());
          pstm.setString(++pos, sdi.getSdiDescription());
          pstm.addBatch();
        }

        pstm.executeBatch();
        if (pstm.getUpdateCount() < 1) {
          requestStatus.setRequestSuccess(false);
          requestStatus.setStatusNumber(-100);
          requestStatus.setStatusMessage("Create failed!");
        }

      }

    } catch (SQLException sqlException) {
      // Unlike the single-row overload, an SQLException here also marks the status failed with
      // -100.
      requestStatus.setRequestSuccess(false);
      requestStatus.setStatusNumber(-100);
      requestStatus.setStatusMessage("Create failed!");
      DatabaseUtil.logger
          .error("Exception Occured in insertSDIAssociation method", sqlException);
    } finally {
      // The statement is always released, and the connection only when this method borrowed it.
      ADSConnectionPool.release(rs, pstm);
      if (!useConnection) {
        ADSConnectionPool.release(con);
      }
    }
    return requestStatus;
  }


  /**
   * Applies the same classification list to every id in objectIds. Existing rows for all ids are
   * removed through deleteBulkSDIAssociations, whose status becomes the result unless the insert
   * step overwrites it. The insert batches objectIds.size() × sdiList.size() rows; for example 3
   * ids and 2 classes give 6 rows. If objectIds is empty, nothing runs and a fresh status is
   * returned. If sdiList is empty, only the delete runs.
   */
  public RequestStatus insertorUpdateSDIAssociation(ArrayList<Integer> objectIds, int objectTypeId,
      List<SDIAssociation> sdiList, Connection con, boolean useConnection) {
    RequestStatus requestStatus = new RequestStatus();
    PreparedStatement pstm = null;
    ResultSet rs = null;
    String objIds = "";
    try {
      if (null == con || !useConnection) {
        con = ADSConnectionPool.getConnection();
        useConnection = false;
      }
      if (!ApplicationUtil.isNullOrEmpty(objectIds) && objectIds.size() > 0) {
        /*delete the existing SDI Classifications*/
        requestStatus = deleteBulkSDIAssociations(objectIds, objectTypeId, con, useConnection);

        // Lists.partition splits the ids into consecutive chunks of at most 200; for example 450
        // ids give chunks of 200, 200 and 50. Here the chunks only drive iteration, and all rows
        // go into the single executeBatch below.
        List<List<Integer>> partitionedLists = Lists.partition(objectIds, 200);
        if (!ApplicationUtil.isNullOrEmpty(sdiList) && sdiList.size() > 0) {
          pstm = con.prepareStatement(QueryReader
              .getDBQuery("com.quarazo.sdi.dao.SDIAssociationsDao.insertorUpdateSDIAssociations"));
          for (List<Integer> ids : partitionedLists) {
            for (Integer objectId : ids) {
              if (!ApplicationUtil.isNullOrEmpty(objectIds)) {
                for (int i = 0; i < sdiList.size(); i++) {
                  SDIAssociation sdi = sdiList.get(i);
                  int pos = 0;
                  pstm.setInt(++pos, objectId);
                  pstm.setInt(++pos, objectTypeId);
                  pstm.setInt(++pos, sdi.getSdiClassId());
                  pstm.setString(++pos, sdi.getSdiDescription());
                  pstm.addBatch();
                }
              }

            }
          }

          // executeBatch returns one count per batched row. Both lists are non-empty at this
          // point, so the array normally has objectIds.size() × sdiList.size() entries and the
          // success message is set.
          int[] effected = pstm.executeBatch();
          if (effected.length > 0) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Sensitive Data inserted Successfully");
          } else {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("NO Sensitive data is available");
          }

        }
      }

    } catch (SQLException sqlException) {
      requestStatus.setRequestSuccess(false);
      requestStatus.setStatusNumber(-100);
      requestStatus.setStatusMessage("Create failed!");
      DatabaseUtil.logger
          .error("Exception Occured in insertSDIAssociation method", sqlException);
    } finally {
      ADSConnectionPool.release(rs, pstm);
      if (!useConnection) {
        ADSConnectionPool.release(con);
      }
    }
    return requestStatus;
  }

  /**
   * Sets the SDI flag column to 'Y' or 'N' for the given ids, in the table chosen by the
   * indicator's object type. Ids are sent as comma-joined strings, one batch entry per chunk of up
   * to 200 ids. The loaded query must contain %DYNAMICTABLE%, which receives a "TABLE SET flag = ?
   * WHERE idcolumn" fragment. The rest of the loaded query takes the joined id string as its
   * second parameter.
   */
  public RequestStatus updateSdiFlagForBGM(List<Integer> objectIds,
      SensitiveDataIndicator sensitiveDataIndicator, Connection con, boolean useConnection) {
    PreparedStatement pstm = null;
    ResultSet rs = null;
    RequestStatus requestStatus = new RequestStatus();
    try {
      // useConnection is cleared when a connection is borrowed here, so the finally block
      // releases it.
      if (ApplicationUtil.isNullOrEmpty(con) || !useConnection) {
        con = ADSConnectionPool.getConnection();
        useConnection = false;
      }
      // For example, 450 ids become three batch entries. The first two carry 200 ids each and the
      // last carries 50, each as one comma-joined string.
      List<List<Integer>> partitionedLists = Lists.partition(objectIds, 200);
      String query = QueryReader.getDBQuery("com.quarazo.sdi.dao.SDIAssociationsDao.updateSdiFlagForBGM");
      // The object type is a String switched on, so it must be non-null.
      switch (sensitiveDataIndicator.getObjectType()) {
        case "BGM_TERM":
          // replaceAll treats $ and backslash in the replacement specially, and none of the
          // fragments contain either.
          query = query.replaceAll("%DYNAMICTABLE%",
              "BUSINESS_TERMS SET SDI_FLAG = ? WHERE BUS_TERM_ID ");
          break;

        case "BGM_POLICY":
          query =
              query.replaceAll("%DYNAMICTABLE%", "BG_POLICIES SET SDI_FLAG = ? WHERE ID");
          break;

        case "BGM_RULE":
          query = query.replaceAll("%DYNAMICTABLE%",
              "BG_BUSINESS_RULES SET SDI_FLAG = ? WHERE ID");
          break;

        case "SM_SYSTEM":
          query = query.replaceAll("%DYNAMICTABLE%",
              "SYSTEM_DEFINITION_DETAILS SET SDI_FLAG = ? WHERE SYSTEM_ID");
          break;

        case "SM_ENVIRONMENT":
          query = query.replaceAll("%DYNAMICTABLE%",
              "SYS_CON_ENVIRONMENTS SET SDI_FLAG = ? WHERE SCE_ID");
          break;

        // Tables keep their flag in TABLE_SDI_FLAG rather than SDI_FLAG.
        case "SM_TABLE":
          query = query.replaceAll("%DYNAMICTABLE%",
              "SYSTEM_TABLE_METADATA SET TABLE_SDI_FLAG = ? WHERE STM_ID");
          break;

        case "SM_COLUMN":
          query = query.replaceAll("%DYNAMICTABLE%",
              "SYSTEM_TABLE_COLUMNS_METADATA SET SDI_FLAG = ? WHERE STCM_ID");
          break;

        default:
          // Any object type not listed above, including unknown ones, updates BG_CUSTOM_OBJECTS.
          query = query.replaceAll("%DYNAMICTABLE%",
              "BG_CUSTOM_OBJECTS SET SDI_FLAG = ? WHERE ID");
          break;

      }

      pstm = con.prepareStatement(query);

      for (List<Integer> ids : partitionedLists) {
        int pos = 0;
        // The flag is computed from the indicator alone, so every chunk gets the same value. It is
        // 'Y' when at least one association is present and 'N' otherwise.
        pstm.setString(++pos, (sensitiveDataIndicator.getSdiAssociationsList() != null
                        && sensitiveDataIndicator.getSdiAssociationsList().size() > 0) ? "Y"
                        : "N");
        // For example, the chunk [4, 7, 9] is bound as "4,7,9".
        pstm.setString(++pos, StringUtils.join(ids.iterator(), ","));

        pstm.addBatch();

      }
      // The array has one entry per chunk. An empty array, as when objectIds adds no chunks, is
      // reported as failure -99.
      int[] effected = pstm.executeBatch();
      if (effected.length > 0) {
        requestStatus.setRequestSuccess(true);
        requestStatus.setStatusMessage("Sensitive data indicator updated sucessfully");
      }
      else {
        requestStatus.setRequestSuccess(false);
        requestStatus.setStatusNumber(-99);
        requestStatus.setStatusMessage("Update failed!");
      }
    } catch (SQLException e) {
      requestStatus.setRequestSuccess(false);
      requestStatus.setStatusNumber(-99);
      requestStatus.setStatusMessage("Update failed!");
      LOGGER.error("Error while updating the SdiFlag ", e);
    } finally {
      // Passing null as the connection keeps a caller-owned connection open while still closing
      // the statement.
      if (useConnection) {
        ADSConnectionPool.release(rs, pstm, null);
      } else {
        ADSConnectionPool.release(rs, pstm, con);
      }
    }
    return requestStatus;
  }


  /**
   * Runs the versioning query once per map entry in a single batch. Each entry binds its value as
   * parameter 1, objectTypeId as 2 and its key as 3. Returns true only when executeBatch completes
   * without an SQLException. Failures are logged and reported only through the false return.
   */
  public boolean metadataSDIVersioning(HashMap<String, String> newOldIds, int objectTypeId,
      Connection con, boolean useConnection) {
    RequestStatus requestStatus = new RequestStatus();
    PreparedStatement pstm = null;
    boolean isSuccess = false;
    try {
      if (null == con || !useConnection) {
        con = ADSConnectionPool.getConnection();
        useConnection = false;
      }
      pstm = con.prepareStatement(QueryReader
          .getDBQuery("com.quarazo.sdi.dao.SDIAssociationsDao.metadataSDIVersioning"));

      for (Map.Entry<String, String> entry : newOldIds.entrySet()) {
        pstm.setString(1, entry.getValue());
        pstm.setInt(2, objectTypeId);
        pstm.setString(3, entry.getKey());
        pstm.addBatch();
      }

      pstm.executeBatch();
      isSuccess = true;
    } catch (SQLException sqlException) {
      DatabaseUtil.logger
          .error("Exception Occured in metadataSDIVersioning method", sqlException);
    } finally {
      // The one-argument release closes just the statement; the connection is handled separately
      // by ownership below.
      ADSConnectionPool.release(pstm);
      if (!useConnection) {
        ADSConnectionPool.release(con);
      }
    }
    return isSuccess;
  }

  /*delete the existing SDI Associations*/
  public void deleteSDIAssociations(int objectId, int objectTypeId, Connection con,
      boolean useConnection) {
    // Removes every classification row for the object id and type pair. When the caller's
    // connection is used, the delete runs on it and leaves it open, which lets the insert methods
    // delete and insert on one connection. An SQLException is logged with its message only, and
    // callers continue as if the delete succeeded.
    PreparedStatement pstm = null;
    try {
      if (null == con || !useConnection) {
        con = ADSConnectionPool.getConnection();
        useConnection = false;
      }
      pstm = con.prepareStatement(QueryReader
          .getDBQuery("com.quarazo.sdi.dao.SDIAssociationsDao.deleteSDIAssociations"));
      pstm.setInt(1, objectId);
      pstm.setInt(2, objectTypeId);
      pstm.executeUpdate();
    } catch (SQLException e) {
      DatabaseUtil.logger
          .error("Exception Occured in deleteSDIAssociations" + e.getMessage());
    } finally {
      ADSConnectionPool.release(null, pstm);
      if (!useConnection) {
        ADSConnectionPool.release(con);
      }
    }
  }

  /**
   * Deletes classification rows of objectTypeId for one environment within a system. envId arrives
   * as text and is parsed with Integer.parseInt, so it must be plain digits. Success means at
   * least one row was removed. Zero rows gives success false with "NO Sensitive data is
   * available", which is a not-found outcome rather than an SQL error.
   */
  public RequestStatus deleteSDIAssociationsOnEnvIdAndSystemId(String envId, int systemId,
      int objectTypeId, Connection con, boolean useConnection) {
    PreparedStatement pstm = null;
    RequestStatus requestStatus = new RequestStatus();
    try {
      if (null == con || !useConnection) {
        con = ADSConnectionPool.getConnection();
        useConnection = false;
      }
      pstm = con.prepareStatement(QueryReader
          .getDBQuery("com.quarazo.sdi.dao.SDIAssociationsDao.deleteSDIAssociationsEnv"));
      // The bind order is object type, environment id, system id, matching the
      // deleteSDIAssociationsEnv query.
      pstm.setInt(1, objectTypeId);
      pstm.setInt(2, Integer.parseInt(envId));
      pstm.setInt(3, systemId);
      int i=pstm.executeUpdate();
      if(i>0)
      {
        requestStatus.setRequestSuccess(true);
        requestStatus.setStatusMessage("Sensitive Data deleted Successfully");
      }
      else{
        requestStatus.setRequestSuccess(false);
        requestStatus.setStatusMessage("NO Sensitive data is available");
      }
    } catch (SQLException e) {
      // The status is left as constructed here, so an SQL failure is not distinguishable from
      // success by the returned status.
      DatabaseUtil.logger
          .error("Exception Occured in deleteSDIAssociations" + e.getMessage());
    } finally {
      ADSConnectionPool.release(null, pstm);
      if (!useConnection) {
        ADSConnectionPool.release(con);
      }
    }
    return requestStatus;
  }

  /**
   * Adds one batched delete per id, with chunks of 200 used only for iteration. Success reflects
   * that commands were submitted, not that rows existed. A non-empty list reports success even
   * when nothing was deleted, and an empty list reports "NO Sensitive data is available". The bulk
   * insert passes this status on as its own.
   */
  public RequestStatus deleteBulkSDIAssociations(List<Integer> objectIds, int objectTypeId,
      Connection con, boolean useConnection) {
    PreparedStatement pstm = null;
    RequestStatus requestStatus = new RequestStatus();
    try {
      if (null == con || !useConnection) {
        con = ADSConnectionPool.getConnection();
        useConnection = false;
      }
      List<List<Integer>> partitionedLists = Lists.partition(objectIds, 200);
      pstm = con.prepareStatement(QueryReader
          .getDBQuery("com.quarazo.sdi.dao.SDIAssociationsDao.deleteSDIAssociations"));
      for (List<Integer> ids : partitionedLists) {
        for (int objectId : ids) {
          pstm.setInt(1, objectId);
          pstm.setInt(2, objectTypeId);
          pstm.addBatch();
        }
      }
      int[] effected = pstm.executeBatch();
      if(effected.length > 0)
      {
        requestStatus.setRequestSuccess(true);
        requestStatus.setStatusMessage("Sensitive Data deleted Successfully");
      }
      else{
        requestStatus.setRequestSuccess(false);
        requestStatus.setStatusMessage("NO Sensitive data is available");
      }
    } catch (SQLException e) {
      // An SQL failure reports the same message as empty input and sets no status number.
      requestStatus.setRequestSuccess(false);
      requestStatus.setStatusMessage("NO Sensitive data is available");
      DatabaseUtil.logger
          .error("Exception Occured in deleteSDIAssociations" + e.getMessage());
    } finally {
      ADSConnectionPool.release(null, pstm);
      if (!useConnection) {
        ADSConnectionPool.release(con);
      }
    }
    return requestStatus;
  }

  /**
   * Deletes classifications of all columns or all tables that match an environment name within a
   * system. The query is chosen by comparing objectTypeId with the parsed SM_COLUMN_ID and
   * SM_TABLE_ID. Callers must pass one of these two types, since no statement is prepared for any
   * other.
   */
  public void deleteSDIAssociationsOnSysIdAndEnvName(int systemId, String envName, int objectTypeId,
      Connection con, boolean useConnection) {
    PreparedStatement pstm = null;
    try {
      if (null == con || !useConnection) {
        con = ADSConnectionPool.getConnection();
        useConnection = false;
      }
      if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)) {
        pstm = con.prepareStatement(QueryReader
            .getDBQuery(
                "com.quarazo.sdi.dao.SDIAssociationsDao.deleteSDIAssociationsAllEnvColumnsByName"));
      }
      if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
        pstm = con.prepareStatement(QueryReader
            .getDBQuery(
                "com.quarazo.sdi.dao.SDIAssociationsDao.deleteSDIAssociationsAllEnvTablesByName"));
      }
      // Parameters bind as object type, environment name, system id, in the order both queries
      // declare them.
      pstm.setInt(1, objectTypeId);
      pstm.setString(2, envName);
      pstm.setInt(3, systemId);
      pstm.executeUpdate();
    } catch (SQLException e) {
      DatabaseUtil.logger
          .error("Exception Occured in deleteSDIAssociations" + e.getMessage());
    } finally {
      ADSConnectionPool.release(null, pstm);
      if (!useConnection) {
        ADSConnectionPool.release(con);
      }
    }
  }

  /**
   * Same as the name-based delete, but matches the environment by numeric id; objectTypeId must
   * again be the column or table type id.
   */
  public void deleteBulkSDIAssociations(int systemId, int envId, int objectTypeId,
      Connection con, boolean useConnection) {
    PreparedStatement pstm = null;
    try {
      if (null == con || !useConnection) {
        con = ADSConnectionPool.getConnection();
        useConnection = false;
      }
      if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)) {
        pstm = con.prepareStatement(QueryReader
            .getDBQuery("com.quarazo.sdi.dao.SDIAssociationsDao.deleteSDIAssociationsAllEnvColumns"));
      }
      if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
        pstm = con.prepareStatement(QueryReader
            .getDBQuery("com.quarazo.sdi.dao.SDIAssociationsDao.deleteSDIAssociationsAllEnvTables"));
      }
      pstm.setInt(1, objectTypeId);
      pstm.setInt(2, envId);
      pstm.setInt(3, systemId);
      pstm.executeUpdate();
    } catch (SQLException e) {
      DatabaseUtil.logger
          .error("Exception Occured in deleteSDIAssociations" + e.getMessage());
    } finally {
      ADSConnectionPool.release(null, pstm);
      if (!useConnection) {
        ADSConnectionPool.release(con);
      }
    }
  }

  /**
   * objectIds is a comma-separated string such as "12,15,20", which adds three batch entries. Each
   * piece goes through Integer.parseInt, so pieces must be plain digits with no spaces. An empty
   * string is not accepted, because splitting it yields one empty piece.
   */
  public void deleteMultiSDIAssociations(String objectIds, int objectTypeId, Connection con,
      boolean useConnection) {
    PreparedStatement pstm = null;
    try {
      if (null == con || !useConnection) {
        con = ADSConnectionPool.getConnection();
        useConnection = false;
      }
      pstm = con.prepareStatement(QueryReader
          .getDBQuery("com.quarazo.sdi.dao.SDIAssociationsDao.deleteSDIAssociations"));
      for (String objectId : objectIds.split(",")) {
        pstm.setInt(1, Integer.parseInt(objectId));
        pstm.setInt(2, objectTypeId);
        pstm.addBatch();
      }
      pstm.executeBatch();
    } catch (SQLException e) {
      DatabaseUtil.logger
          .error("Exception Occured in deleteSDIAssociations" + e.getMessage());
    } finally {
      ADSConnectionPool.release(null, pstm);
      if (!useConnection) {
        ADSConnectionPool.release(con);
      }
    }
  }


  /**
   * Returns the classifications of one object. The object id and type are copied from the
   * arguments, and class id, class name and description come from the result columns. No matching
   * rows give an empty list.
   */
  public List<SDIAssociation> getSDIAssociations(int objectId, int objectTypeId, Connection con,
      boolean useConnection) {
    PreparedStatement pstm = null;
    ResultSet rs = null;
    List<SDIAssociation> sdiList = null;
    try {
      if (null == con || !useConnection) {
        con = ADSConnectionPool.getConnection();
        useConnection = false;
      }
      pstm = con.prepareStatement(QueryReader
          .getDBQuery("com.quarazo.sdi.dao.SDIAssociationsDao.getSDIAssociations"));
      pstm.setInt(1, objectId);
      pstm.setInt(2, objectTypeId);
      rs = pstm.executeQuery();
      // The list is created only after executeQuery succeeds. A failure while preparing or
      // executing returns null, and a failure while reading returns the rows read so far.
      sdiList = new ArrayList<SDIAssociation>();
      while (rs.next()) {
        SDIAssociation sdi = new SDIAssociation();
        sdi.setObjectId(objectId);
        sdi.setObjectTypeId(objectTypeId);
        sdi.setSdiClassId(rs.getInt("SDI_CLASS_ID"));
        sdi.setSdiClassName(rs.getString("SDI_CLASS_NAME"));
        sdi.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
        sdiList.add(sdi);
      }
    } catch (SQLException se) {
      DatabaseUtil.logger
          .error("Exception Occured in getSDIAssociations" + se.getMessage());
    } finally {
      ADSConnectionPool.release(rs, pstm);
      if (!useConnection) {
        ADSConnectionPool.release(con);
      }
    }
    return sdiList;
  }

  /**
   * Builds an UPDATE from the updatesdiflag query by filling %DYNAMICTABLE% with the table for the
   * object type and %DYNAMICID% with a WHERE clause. It then appends the update-option filter and
   * binds sdiFlag first. Non-empty objectIds restrict the update to those ids through a split of
   * their comma-joined string. notInObjects can supply ids to exclude for tables or columns.
   * Errors are only logged.
   */
  public void updateSdiFlag(List<Integer> objectIds, SensitiveDataIndicator sensitiveDataIndicator,
      String sdiFlag, Connection con, boolean useConnection, Map<String, String> notInObjects) {
    PreparedStatement pstm = null;
    ResultSet rs = null;
    boolean isOracle = false;
    // isOracle selects the SPLIT_STRING table-function text over the dbo.Split text in the SM_*
    // clauses and in the NOT IN clauses.
    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
      isOracle = true;
    }
    try {
      // useConnection is cleared when a connection is borrowed here, so the finally block
      // releases it.
      if (ApplicationUtil.isNullOrEmpty(con) || !useConnection) {
        con = ADSConnectionPool.getConnection();
        useConnection = false;
      }
      String query = QueryReader.getDBQuery("com.quarazo.sdi.updatesdiflag");

      switch (sensitiveDataIndicator.getObjectType()) {
        case "BGM_TERM":

          query = query.replaceAll("%DYNAMICTABLE%", "BUSINESS_TERMS");
          // With ids, the clause takes a ? bound to the joined ids. Without ids, it compares
          // against a split of a literal empty string, so no parameter is added.
          query = (!ApplicationUtil.isNullOrEmpty(objectIds) && objectIds.size() > 0)
              ? query.replaceAll("%DYNAMICID%",
              "WHERE BUS_TERM_ID IN  (SELECT value FROM dbo.Split(N',', ?))")
              : query.replaceAll("%DYNAMICID%",
                  "WHERE BUS_TERM_ID NOT IN (SELECT value FROM dbo.Split(N',', ''))");
          break;

        case "BGM_POLICY":

          query = query.replaceAll("%DYNAMICTABLE%", "BG_POLICIES");
          query = (!ApplicationUtil.isNullOrEmpty(objectIds) && objectIds.size() > 0)
              ? query.replaceAll("%DYNAMICID%",
              "WHERE ID IN  (SELECT value FROM dbo.Split(N',', ?))")
              : query.replaceAll("%DYNAMICID%",
                  "WHERE ID NOT IN   (SELECT value FROM dbo.Split(N',', ''))");
          break;

        case "BGM_RULE":

          query = query.replaceAll("%DYNAMICTABLE%", "BG_BUSINESS_RULES");
          query = (!ApplicationUtil.isNullOrEmpty(objectIds) && objectIds.size() > 0)
              ? query.replaceAll("%DYNAMICID%",
              "WHERE ID IN  (SELECT value FROM dbo.Split(N',', ?))")
              : query.replaceAll("%DYNAMICID%",
                  "WHERE ID NOT IN  (SELECT value FROM dbo.Split(N',', ''))");
          break;


        case "SM_TABLE":

          query = query.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_METADATA");
          // With no ids, SM_TABLE leaves %DYNAMICID% in place by replacing it with itself, so the
          // notInObjects step below can still fill it; SM_COLUMN does the same.
          query = (!ApplicationUtil.isNullOrEmpty(objectIds) && objectIds.size() > 0)
              ? (isOracle)
              ? query.replaceAll("%DYNAMICID%",
                  "WHERE STM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))")
                  : query.replaceAll("%DYNAMICID%",
                  "WHERE STM_ID IN  (SELECT value FROM dbo.Split(N',', ?))")
              : query.replaceAll("%DYNAMICID%", "%DYNAMICID%");
          break;

        case "SM_COLUMN":
          query = query.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_COLUMNS_METADATA");
          query = (!ApplicationUtil.isNullOrEmpty(objectIds) && objectIds.size() > 0)
              ? (isOracle)
              ? query.replaceAll("%DYNAMICID%",
                  "WHERE stcm_id IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))")
                  : query.replaceAll("%DYNAMICID%",
                  "WHERE stcm_id IN  (SELECT value FROM dbo.Split(N',', ?))")
              : query.replaceAll("%DYNAMICID%", "%DYNAMICID%");
          break;

        case "SM_ENVIRONMENT":

          query = query.replaceAll("%DYNAMICTABLE%", "SYS_CON_ENVIRONMENTS");
          // SM_ENVIRONMENT and SM_SYSTEM fill the empty-ids case themselves, so the later NOT IN
          // steps find no placeholder for them.
          query = (!ApplicationUtil.isNullOrEmpty(objectIds) && objectIds.size() > 0)
              ? (isOracle)
              ? query.replaceAll("%DYNAMICID%",
                  "WHERE SCE_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))")
                  : query.replaceAll("%DYNAMICID%",
                  "WHERE SCE_ID IN  (SELECT value FROM dbo.Split(N',', ?))")
              : ((isOracle)
                  ?  query.replaceAll("%DYNAMICID%",
                  "WHERE SCE_ID NOT IN (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING('')))")
                  : query.replaceAll("%DYNAMICID%",
                  "WHERE SCE_ID NOT IN (SELECT value FROM dbo.Split(N',', ''))"));
          break;

        case "SM_SYSTEM":

          query = query.replaceAll("%DYNAMICTABLE%", "SYSTEM_DEFINITION_DETAILS");
          query = (!ApplicationUtil.isNullOrEmpty(objectIds) && objectIds.size() > 0)
              ? (isOracle)
              ? query.replaceAll("%DYNAMICID%",
                  "WHERE SYSTEM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))")
                  : query.replaceAll("%DYNAMICID%",
                  "WHERE SYSTEM_ID IN  (SELECT value FROM dbo.Split(N',', ?))")
              : ((isOracle)
                  ?  query.replaceAll("%DYNAMICID%",
                  "WHERE SYSTEM_ID NOT IN (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING('')))")
                  : query.replaceAll("%DYNAMICID%",
                  "WHERE SYSTEM_ID NOT IN (SELECT value FROM dbo.Split(N',', ''))"));
          break;

        default:
          query = query.replaceAll("%DYNAMICTABLE%", "BG_CUSTOM_OBJECTS");
          query = (!ApplicationUtil.isNullOrEmpty(objectIds) && objectIds.size() > 0)
              ? query.replaceAll("%DYNAMICID%",
              "WHERE ID IN  (SELECT value FROM dbo.Split(N',', ?))")
              : query.replaceAll("%DYNAMICID%",
                  "WHERE ID NOT IN  (SELECT value FROM dbo.Split(N',', ''))");
          break;

      }

      // These flags record whether a NOT IN clause with a ? was actually written, that is, whether
      // the placeholder was still present. They decide below which values get bound, keeping the
      // parameter count aligned.
      boolean columnNotIn = false;
      boolean tableNotIn = false;
      // When the placeholder is already gone, replaceAll changes nothing and columnNotIn stays
      // false. Without an SM_COLUMN key, a column update with a remaining placeholder gets an
      // exclusion over an empty literal, which needs no parameter.
      if (!ApplicationUtil.isNullOrEmpty(notInObjects)
          && notInObjects.containsKey("SM_COLUMN")) {
        columnNotIn = query.contains("%DYNAMICID%");
        if (isOracle) {
          query = query.replaceAll("%DYNAMICID%",
              "WHERE stcm_id NOT IN(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
        } else {
          query = query.replaceAll("%DYNAMICID%",
              "WHERE stcm_id NOT IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
        }
      } else if (sensitiveDataIndicator.getObjectType().equals("SM_COLUMN")) {
        query = (isOracle)
            ? query.replaceAll("%DYNAMICID%",
            "WHERE STCM_ID NOT IN (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING('')))")
            : query.replaceAll("%DYNAMICID%",
                "WHERE STCM_ID NOT IN (SELECT value FROM dbo.Split(N',', ''))");
      }

      // The column step runs first. So with both keys present and the placeholder open, the column
      // clause takes it and tableNotIn ends false.
      if (!ApplicationUtil.isNullOrEmpty(notInObjects)
          && notInObjects.containsKey("SM_TABLE")) {
        tableNotIn = query.contains("%DYNAMICID%");
        if (isOracle) {
          query = query.replaceAll("%DYNAMICID%",
              "WHERE stm_id NOT IN(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
        } else {
          query = query.replaceAll("%DYNAMICID%",
              "WHERE stm_id NOT IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
        }
      } else if (sensitiveDataIndicator.getObjectType().equals("SM_TABLE")) {
        query = (isOracle) ? query.replaceAll("%DYNAMICID%",
            "WHERE STM_ID NOT IN (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING('')))")
            : query.replaceAll("%DYNAMICID%",
                "WHERE STM_ID NOT IN (SELECT value FROM dbo.Split(N',', ''))");
      }


      // The filter is appended with AND, so the query must already end in the WHERE clause written
      // above. UNCLASSIFIED keeps rows flagged 'N' or null, CLASSIFIED keeps rows flagged 'Y', and
      // other options add nothing.
      switch (sensitiveDataIndicator.getUpdateOption()) {
        case UNCLASSIFIED:
          query = query.concat(" AND (SDI_FLAG ='N' OR SDI_FLAG IS NULL)");
          break;

        case CLASSIFIED:
          query = query.concat(" AND SDI_FLAG = 'Y'");
          break;

        default:
          break;
      }

      // a table's flag is its TABLE_SDI_FLAG column
      if ("SM_TABLE".equals(sensitiveDataIndicator.getObjectType())) {
        // The \b boundaries do not match inside an existing TABLE_SDI_FLAG, where '_' and 'S' are
        // both word characters, so it is not renamed twice. Because this runs after the filter,
        // the appended conditions are renamed too.
        query = query.replaceAll("\\bSDI_FLAG\\b", "TABLE_SDI_FLAG");
      }
      // Binding follows the order of the ? marks: sdiFlag, then the joined ids when present, then
      // one exclusion value. Only one placeholder exists, so at most one of tableNotIn and
      // columnNotIn is true and their bind order never conflicts.
      int pos = 0;
      pstm = con.prepareStatement(query);
      pstm.setString(++pos, sdiFlag);
      if (!ApplicationUtil.isNullOrEmpty(objectIds) && objectIds.size() > 0) {
        pstm.setString(++pos, StringUtils.join(objectIds.iterator(), ","));
      }
      if (tableNotIn) {
        pstm.setString(++pos, notInObjects.get("SM_TABLE"));
      }
      if (columnNotIn) {
        pstm.setString(++pos, notInObjects.get("SM_COLUMN"));
      }
      pstm.executeUpdate();
    } catch (SQLException e) {
      LOGGER.error("Error while updating the SdiFlag ", e);
    } finally {
      if (useConnection) {
        ADSConnectionPool.release(rs, pstm, null);
      } else {
        ADSConnectionPool.release(rs, pstm, con);
      }
    }
  }

  /**
   * Runs a caller-built flag update taken from sdiObject under "sdiFlagQuery". Values bind in a
   * fixed order: "sdiFlag", the joined ids if any, "schemaName" if non-empty, then the SM_TABLE
   * and SM_COLUMN exclusion values when present. The query's ? marks must match exactly that
   * sequence. Unlike updateSdiFlag, both exclusion values are bound when both keys exist.
   */
  public void updateSdiFlagForSM(List<Integer> objectIds, Map<String, String> sdiObject,
      Connection con, boolean useConnection, Map<String, String> notInObjects) {
    PreparedStatement pstm = null;
    ResultSet rs = null;

    try {
      // As in updateSdiFlag, useConnection is cleared when a connection is borrowed, so the
      // finally block releases it.
      if (ApplicationUtil.isNullOrEmpty(con) || !useConnection) {
        con = ADSConnectionPool.getConnection();
        useConnection = false;
      }
      int pos = 0;
      pstm = con
          .prepareStatement(sdiObject.get("sdiFlagQuery"));
      pstm.setString(++pos, sdiObject.get("sdiFlag"));
      if (!ApplicationUtil.isNullOrEmpty(objectIds) && objectIds.size() > 0) {
        pstm.setString(++pos, StringUtils.join(objectIds.iterator(), ","));
      }
      if (!ApplicationUtil.isNullOrEmpty(sdiObject.get("schemaName"))) {
        pstm.setString(++pos, sdiObject.get("schemaName"));
      }
      if (!ApplicationUtil.isNullOrEmpty(notInObjects)
          && notInObjects.containsKey("SM_TABLE")) {
        pstm.setString(++pos, notInObjects.get("SM_TABLE"));
      }
      if (!ApplicationUtil.isNullOrEmpty(notInObjects)
          && notInObjects.containsKey("SM_COLUMN")) {
        pstm.setString(++pos, notInObjects.get("SM_COLUMN"));
      }
      // Errors are logged and swallowed, so callers get no sign of failure.
      pstm.executeUpdate();
    } catch (SQLException e) {
      LOGGER.error("Error while updating the SdiFlag ", e);
    } finally {
      if (useConnection) {
        ADSConnectionPool.release(rs, pstm, null);
      } else {
        ADSConnectionPool.release(rs, pstm, con);
      }
    }
  }
}
