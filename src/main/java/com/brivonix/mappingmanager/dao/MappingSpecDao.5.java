package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for map assignments, document comparison and the specification lock. Every method
 * takes its own pooled connection and releases it in its finally block.
 */
public class MappingSpecDao {

  private static final Logger logger = LogManager.getLogger(MappingSpecDao.class);
  /**
   * Used only to format timestamps as date strings.
   */
  CommonDao commonDao = new CommonDao();



  /**
   * Method getMapAssignments - Get mapping assignment based on the mapId
   * 
   * @param projectId String
   * @param mapId String
   * @return List<MapAssignmentVO>
   * @throws DaoException
   */
  public List<MapAssignmentVO> getMapAssignments(String projectId, String mapId) throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    List<MapAssignmentVO> mapAssignmentVoList = new ArrayList<>();
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpid"));
      pstm.setInt(1, Integer.parseInt(mapId));
      pstm.setInt(2, Integer.parseInt(projectId));
      rs = pstm.executeQuery();
      // Errors are logged and never raise DaoException; the caller gets the rows read before the
      // failure, possibly none.
      while (rs.next()) {
        String user = rs.getString("USER_ID");
        String responsiables = rs.getString("RESPONSIABLES");
        String status = rs.getString("STATUS");
        String assignmentChanges = rs.getString("ASSIGNMENT_CHANGES");
        String ccList = rs.getString("EMAIL_CCLIST");
        String customNotes = rs.getString("EMAIL_EXTRA_CONTENT");
        MapAssignmentVO mapAssignmentVO = new MapAssignmentVO();
        mapAssignmentVO.setUserId(user);
        mapAssignmentVO.setResponsiables(responsiables);
        mapAssignmentVO.setStatus(status);
        mapAssignmentVO.setAssignmentChanges(assignmentChanges);
        // Each assignment carries the project id passed in, not one read from the row.
        mapAssignmentVO.setProjId(Integer.parseInt(projectId));
        mapAssignmentVO.setCcList(ccList);
        mapAssignmentVO.setCustomNotes(customNotes);
        mapAssignmentVoList.add(mapAssignmentVO);
      }
    } catch (NumberFormatException e) {
      logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getMapAssignments  with projectId : " + projectId + " , mapId : " + mapId), e);
    } catch (SQLException e) {
      logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getMapAssignments  with projectId : " + projectId + " , mapId : " + mapId), e);
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return mapAssignmentVoList;
  }

  /**
   * Method getMapUserStatusVO - this returns records based on projId,mapId and the responsible user
   * 
   * @param projectId String
   * @param mapId String
   * @param loginUser String
   * @param responsible String
   * @return MappingVo
   */
  public MappingVo getMapUserStatusVO(String projectId, String mapId, String loginUser, String responsible) {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    MappingVo mapvo = null;
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
      pstm.setInt(1, Integer.parseInt(mapId));
      pstm.setInt(2, Integer.parseInt(projectId));
      pstm.setString(3, responsible);
      rs = pstm.executeQuery();

      // When the user-name query finds no row, the status is read by the second query, which gives
      // no full name.
      if (rs.next()) {
        String user = rs.getString("USER_ID");
        String userFullName = rs.getString("USER_FULL_NAME");
        String status = rs.getString("STATUS");
        mapvo = new MappingVo();
        mapvo.setUserId(user);
        mapvo.setUserFullName(userFullName);
        mapvo.setStatus(status);
      } else {
        // The first statement and result set are closed before the connection is reused for the
        // second query.
        ADSConnectionPool.release(rs, pstm);
        pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
        pstm.setInt(1, Integer.parseInt(mapId));
        pstm.setInt(2, Integer.parseInt(projectId));
        pstm.setString(3, responsible);
        rs = pstm.executeQuery();
        // Only the last row read is kept.
        while (rs.next()) {
          String user = rs.getString("USER_ID");
          String status = rs.getString("STATUS");
          mapvo = new MappingVo();
          mapvo.setUserId(user);
          mapvo.setStatus(status);
        }

      }
    } catch (SQLException e) {
      // On failure the value built so far is returned, null if no row was read; the finally block
      // still releases the connection. Null is also returned when neither query finds a row.
      return mapvo;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return mapvo;
  }

  /**
   * Method compareMapDocs - this compares mapDecuments of two mapping instances based on the mapId1 and mapId2
   * 
   * @param mapId1 String
   * @param mapId2 String
   * @return Map
   * @throws DaoException
   */
  public Map compareMapDocs(String mapId1, String mapId2) throws DaoException {
    PreparedStatement pstm = null;
    Connection con = null;
    // HashMap keeps no insertion order, so pairs do not come back in query order.
    Map diff = new HashMap();
    Map unique = new HashMap();
    Map equal = new HashMap();
    Map finalReport = new HashMap();
    ResultSet rs = null;
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.comparemaps"));
      pstm.setFetchSize(1000);
      // The twelve placeholders take the two ids in this fixed order; reordering them changes
      // which map is compared against which.
      pstm.setInt(1, Integer.parseInt(mapId1));
      pstm.setInt(2, Integer.parseInt(mapId2));
      pstm.setInt(3, Integer.parseInt(mapId1));
      pstm.setInt(4, Integer.parseInt(mapId2));
      pstm.setInt(5, Integer.parseInt(mapId2));
      pstm.setInt(6, Integer.parseInt(mapId1));
      pstm.setInt(7, Integer.parseInt(mapId2));
      pstm.setInt(8, Integer.parseInt(mapId1));
      pstm.setInt(9, Integer.parseInt(mapId1));
      pstm.setInt(10, Integer.parseInt(mapId2));
      pstm.setInt(11, Integer.parseInt(mapId1));
      pstm.setInt(12, Integer.parseInt(mapId2));
      rs = pstm.executeQuery();
      while (rs.next()) {

        // Column 1 holds the comparison operator that picks the group below; columns 2-16 describe
        // the first document and 17-31 the second.
        String operator = rs.getString(1);
        String mapDocName1 = rs.getString(2);
        String docType1 = rs.getString(3);
        String IntendedUse1 = rs.getString(4);
        String documentOwner1 = rs.getString(5);


        // getInt returns 0 for a SQL NULL, so a side with no matching document gets map id "0".
        int mapID1 = rs.getInt(6);
        int mapDoc_ID1 = rs.getInt(7);

        Timestamp createdDate1 = rs.getTimestamp(8);
        String createdDateTime1 = commonDao.getDateString(createdDate1);
        String lastModifiedBy1 = rs.getString(9);

        Timestamp ModifiedDateTime1 = rs.getTimestamp(10);
        String lastModifiedDateTime1 = commonDao.getDateString(ModifiedDateTime1);

        String createdBy1 = rs.getString(11);
        String docObject1 = rs.getString(12);
        if (docObject1 != null && !docObject1.isEmpty()) {
          // Keeps only the file name. "C:\docs\a.xls" becomes "a.xls"; a value with no separator
          // gives lastIndexOf -1 and is kept whole.
          docObject1 = docObject1.replace('\\', '/');
          int i = docObject1.lastIndexOf('/');
          docObject1 = docObject1.substring(i + 1);
        }
        String approvalReqdFlag1 = rs.getString(13);
        String approvedBy1 = rs.getString(14);

        Timestamp approvalTime1 = rs.getTimestamp(15);
        String approvalDateTime1 = commonDao.getDateString(approvalTime1);

        String mapDocStatus1 = rs.getString(16);


        MappingDocVo mappingDocumentVo1 = new MappingDocVo();
        mappingDocumentVo1.setMapDocName(mapDocName1);
        mappingDocumentVo1.setMapDocType(docType1);
        mappingDocumentVo1.setMapDocIntededUseDescr(IntendedUse1);
        mappingDocumentVo1.setMapDocOwner(documentOwner1);
        mappingDocumentVo1.setMapId(mapID1 + "");
        mappingDocumentVo1.setMapDocId(mapDoc_ID1 + "");
        mappingDocumentVo1.setCreatedDate(createdDateTime1);
        mappingDocumentVo1.setLastModifiedBy(lastModifiedBy1);
        mappingDocumentVo1.setLastModifiedDatetime(lastModifiedDateTime1);
        mappingDocumentVo1.setCreatedBy(createdBy1);
        mappingDocumentVo1.setMapDocObject(docObject1);
        mappingDocumentVo1.setApprovalFlag(approvalReqdFlag1);
        mappingDocumentVo1.setApprovedBy(approvedBy1);
        mappingDocumentVo1.setAprovalDate(approvalDateTime1);
        mappingDocumentVo1.setDocumentStatus(mapDocStatus1);

        String mapDocName2 = rs.getString(17);
        String docType2 = rs.getString(18);
        String IntendedUse2 = rs.getString(19);
        String documentOwner2 = rs.getString(20);


        int mapID2 = rs.getInt(21);
        int mapDoc_ID2 = rs.getInt(22);

        Timestamp createdDate2 = rs.getTimestamp(23);
        String createdDateTime2 = commonDao.getDateString(createdDate2);
        String lastModifiedBy2 = rs.getString(24);

        Timestamp ModifiedDateTime2 = rs.getTimestamp(25);
        String lastModifiedDateTime2 = commonDao.getDateString(ModifiedDateTime2);

        String createdBy2 = rs.getString(26);
        String docObject2 = rs.getString(27);
        if (docObject2 != null && !docObject2.isEmpty()) {
          docObject2 = docObject2.replace('\\', '/');
          int i = docObject2.lastIndexOf('/');
          docObject2 = docObject2.substring(i + 1);
        }
        String approvalReqdFlag2 = rs.getString(28);
        String approvedBy2 = rs.getString(29);

        Timestamp approvalTime2 = rs.getTimestamp(30);
        String approvalDateTime2 = commonDao.getDateString(approvalTime2);

        String mapDocStatus2 = rs.getString(31);


        MappingDocVo mappingDocumentVo2 = new MappingDocVo();
        mappingDocumentVo2.setMapDocName(mapDocName2);
        mappingDocumentVo2.setMapDocType(docType2);
        mappingDocumentVo2.setMapDocIntededUseDescr(IntendedUse2);
        mappingDocumentVo2.setMapDocOwner(documentOwner2);
        mappingDocumentVo2.setMapId(mapID2 + "");
        mappingDocumentVo2.setMapDocId(mapDoc_ID2 + "");
        mappingDocumentVo2.setCreatedDate(createdDateTime2);
        mappingDocumentVo2.setLastModifiedBy(lastModifiedBy2);
        mappingDocumentVo2.setLastModifiedDatetime(lastModifiedDateTime2);
        mappingDocumentVo2.setCreatedBy(createdBy2);
        mappingDocumentVo2.setMapDocObject(docObject2);
        mappingDocumentVo2.setApprovalFlag(approvalReqdFlag2);
        mappingDocumentVo2.setApprovedBy(approvedBy2);
        mappingDocumentVo2.setAprovalDate(approvalDateTime2);
        mappingDocumentVo2.setDocumentStatus(mapDocStatus2);

        // Any operator other than "<>" or "=" puts the pair in the uniques group.
        if (operator.equals("<>")) {
          diff.put(mappingDocumentVo1, mappingDocumentVo2);
        } else if (operator.equals("=")) {
          equal.put(mappingDocumentVo1, mappingDocumentVo2);
        } else {
          unique.put(mappingDocumentVo1, mappingDocumentVo2);
        }
      }
    } catch (SQLException sqlException) {
      logger.error("Exception Occured during getting all mapping documents in Method : compareMapDocs with mapId1 : "
          + mapId1 + " , mapId2 : " + mapId2, sqlException);
      throw new DaoException(
          "Exception Occured during getting all mapping documents in Method : compareMapDocs with mapId1 : " + mapId1
              + " , mapId2 : " + mapId2 + sqlException.getMessage());
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
      // The keys "Equals", "Diffs" and "Uniques" are the ones compareDocResult reads. The report
      // is filled here even on failure, but the DaoException still propagates.
      finalReport.put("Equals", equal);
      finalReport.put("Diffs", diff);
      finalReport.put("Uniques", unique);
    }
    return finalReport;
  }

  /**
   * Method compareDocResult - turns the report of compareMapDocs into rows: the list of diffs, the list of uniques
   * and the list of equals
   * 
   * @param map Map
   * @return List
   */
  public List compareDocResult(Map map) {
    ArrayList global = new ArrayList();
    ArrayList diffList = new ArrayList();
    ArrayList uniqueList = new ArrayList();
    ArrayList equalList = new ArrayList();
    Map equalKeys = (Map) map.get("Equals");
    Map diffKeys = (Map) map.get("Diffs");
    Map uniqueKeys = (Map) map.get("Uniques");
    int i = 0;
    // The result always holds three lists in the order diffs, uniques, equals, each possibly
    // empty.
    for (Map.Entry<MappingDocVo, MappingDocVo> entry : (Set<Map.Entry<MappingDocVo, MappingDocVo>>) diffKeys
        .entrySet()) {
      MappingDocVo vo = entry.getKey();
      MappingDocVo vo1 = entry.getValue();
      // The index keeps counting across all three groups, so each row number is used once. With 2
      // diffs and 1 unique the rows are numbered 0, 1 and 2.
      List stringlist = buildMapDOC(vo, vo1, i++);
      if (stringlist != null) {
        diffList.add(stringlist);
      }
    }
    global.add(diffList);

    for (Map.Entry<MappingDocVo, MappingDocVo> entry : (Set<Map.Entry<MappingDocVo, MappingDocVo>>) uniqueKeys
        .entrySet()) {
      MappingDocVo vo = entry.getKey();
      MappingDocVo vo1 = entry.getValue();
      List stringlist = buildMapDOC(vo, vo1, i++);
      if (stringlist != null) {
        uniqueList.add(stringlist);
      }
    }
    global.add(uniqueList);

    for (Map.Entry<MappingDocVo, MappingDocVo> entry : (Set<Map.Entry<MappingDocVo, MappingDocVo>>) equalKeys
        .entrySet()) {
      MappingDocVo vo = entry.getKey();
      MappingDocVo vo1 = entry.getValue();
      List stringlist = buildMapDOC(vo, vo1, i++);
      if (stringlist != null) {
        equalList.add(stringlist);
      }
    }
    global.add(equalList);
    return global;
  }

  /**
   * Method buildMapDOC - creating a list
   * 
   * @param vo -
   * @param vo1 -
   * @param index -
   * @return List
   */
  private List buildMapDOC(MappingDocVo vo, MappingDocVo vo1, int index) {
    // Row layout, 28 entries: the row number, 13 fields of the first document, an empty separator,
    // then the same 13 fields of the second document.
    List list = new ArrayList();
    list.add(index++);

    list.add(getDecodedValue(vo.getMapDocName()));
    list.add(getDecodedValue(vo.getMapDocType()));
    list.add(getDecodedValue(vo.getMapDocIntededUseDescr()));
    list.add(getDecodedValue(vo.getMapDocOwner()));
    list.add(getDecodedValue(vo.getDocumentStatus()));
    list.add(getDecodedValue(vo.getMapDocObject()));
    list.add(getDecodedValue(vo.getApprovalFlag()));
    list.add(getDecodedValue(vo.getApprovedBy()));
    list.add(getDecodedValue(vo.getAprovalDate()));
    list.add(getDecodedValue(vo.getCreatedBy()));
    list.add(getDecodedValue(vo.getCreatedDate()));
    list.add(getDecodedValue(vo.getLastModifiedBy()));
    list.add(getDecodedValue(vo.getLastModifiedDatetime()));
    list.add("");
    list.add(getDecodedValue(vo1.getMapDocName()));
    list.add(getDecodedValue(vo1.getMapDocType()));
    list.add(getDecodedValue(vo1.getMapDocIntededUseDescr()));
    list.add(getDecodedValue(vo1.getMapDocOwner()));
    list.add(getDecodedValue(vo1.getDocumentStatus()));
    list.add(getDecodedValue(vo1.getMapDocObject()));
    list.add(getDecodedValue(vo1.getApprovalFlag()));
    list.add(getDecodedValue(vo1.getApprovedBy()));
    list.add(getDecodedValue(vo1.getAprovalDate()));
    list.add(getDecodedValue(vo1.getCreatedBy()));
    list.add(getDecodedValue(vo1.getCreatedDate()));
    list.add(getDecodedValue(vo1.getLastModifiedBy()));
    list.add(getDecodedValue(vo1.getLastModifiedDatetime()));
    return list;
  }

  /**
   * Method getDecodedValue -This converts the string into decoded value
   * 
   * @param value -
   * @return String
   */
  private String getDecodedValue(String value) {
    // Null and "-1000" both show as blank.
    if (value == null) {
      return "";
    }
    if (value.equalsIgnoreCase("-1000")) {
      return "";
    }
    // Case-insensitive: "yes" and "y" become "Y", "No" and "n" become "N"; other values pass
    // unchanged.
    if (value.equalsIgnoreCase("YES") || value.equalsIgnoreCase("Y")) {
      return "Y";
    } else if (value.equalsIgnoreCase("NO") || value.equalsIgnoreCase("N")) {
      return "N";
    } else {
      return value;
    }
  }

  /**
   * Method insertSpecificationLock - takes the specification lock of the map, inserting a lock record or, if that
   * fails, updating the existing one. The session id may carry a flag after an "@"; "D" is stored as it is,
   * anything else as "Y".
   * 
   * @param projectId String
   * @param mapId String
   * @param sessionId String
   * @param UserId String
   * @return boolean
   */
  public boolean insertSpecificationLock(String projectId, String mapId, String sessionId, String UserId) {
    Connection con = null;
    PreparedStatement pstm = null;
    new CommonDao();
    // Only the insert stores this time; the update leaves the existing lock time as it was.
    Timestamp timeStamp = CommonDao.getDateTime();
    // "abc@D" gives sessionId "abc" and flag "D"; "abc" keeps the whole id with flag "". With more
    // than one "@" the id becomes the first part and the flag stays "", e.g. "a@b@D" gives "a" and
    // "".
    String[] array = sessionId.split("@");//sessionId@D
    sessionId = array.length == 1 ? sessionId : array[0];
    String flag = array.length == 2 ? array[1] : ""; //check for pass D or not.

    String specificationLockForUser = getSpecificationLockForUser(projectId, mapId, UserId);
    // The lookup returns "flag:session:user" for a lock row, "N" when there is none, and "" when
    // the lookup failed. Only the part before the first ":" is compared below, so an empty result
    // gives an empty specFlag, which only an empty flag matches.
    String specFlag = specificationLockForUser.split(":")[0];// get the existing specLock
    try {
      try {
        // the lock is taken only if it is free, held with the same flag, or held as "Y" and no flag is passed
        if (!specFlag.equalsIgnoreCase("N") && !specFlag.equalsIgnoreCase(flag)
            && (!specFlag.equalsIgnoreCase("Y") || !flag.equalsIgnoreCase(""))) {
          return false;
        }
        con = ADSConnectionPool.getConnection();
        pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.instspeclockvalues"));
        // Only a "D" flag is stored as itself; an empty or any other flag, e.g. "X", is stored as
        // "Y".
        pstm.setString(1, flag.equalsIgnoreCase("D") ? flag : "Y");
        // A non-numeric projectId or mapId throws NumberFormatException out of this method, since
        // only SQLException is caught.
        pstm.setInt(2, Integer.parseInt(projectId));
        pstm.setInt(3, Integer.parseInt(mapId));
        pstm.setString(4, sessionId);
        pstm.setString(5, UserId);
        pstm.setTimestamp(6, timeStamp);
        // A zero row count falls through to the update below instead of failing, so the lock is
        // taken either by a new row or by overwriting the existing one.
        int i = pstm.executeUpdate();
        if (i > 0) {
          return true;
        }
        //doing update
        ADSConnectionPool.release(pstm);
        pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtspeclockwhrpidmid"));
        pstm.setString(1, flag.equalsIgnoreCase("D") ? flag : "Y");
        pstm.setString(2, sessionId);
        pstm.setString(3, UserId);
        pstm.setInt(4, Integer.parseInt(projectId));
        pstm.setInt(5, Integer.parseInt(mapId));
        i = pstm.executeUpdate();
        return i > 0;
      } catch (SQLException e) {
        try {
          //doing update
          ADSConnectionPool.release(pstm);
          if (!specFlag.equalsIgnoreCase("N") && !specFlag.equalsIgnoreCase(flag)
              && (!specFlag.equalsIgnoreCase("Y") || !flag.equalsIgnoreCase(""))) {
            return false;
          }
          pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtspeclockwhrpidmid"));
          pstm.setString(1, flag.equalsIgnoreCase("D") ? flag : "Y");
          pstm.setString(2, sessionId);
          pstm.setString(3, UserId);
          pstm.setInt(4, Integer.parseInt(projectId));
          pstm.setInt(5, Integer.parseInt(mapId));
          int i = pstm.executeUpdate();
          if (i <= 0) {
            return false;
          }
        } catch (SQLException e1) {
          logger.error(ApplicationUtil.escapeJava(
              "Exception occured in Method : insertSpecificationLock with mapId: " + mapId + "userId : " + UserId),
              e1);
          return false;
        }
      }
      return true;
    } finally {
      // No result set is opened here, so null is passed for it.
      ADSConnectionPool.release(null, pstm, con);
    }
  }

  /**
   * Method updateSpecificationLock - releases the specification lock by deleting the lock records of the mapId,
   * if the existing lock allows it.
   * 
   * @param projectId String
   * @param mapId String
   * @param userId 
   * @param sessionId 
   * @return boolean
   */
  public boolean updateSpecificationLock(String projectId, String mapId, String sessionId, String userId) {
    Connection con = null;
    PreparedStatement pstm = null;
    String[] array = sessionId.split("@");//sessionId@D
    // "abc@D" gives "D". "abc@" splits to just ["abc"], as trailing empty parts are dropped, so
    // its flag is "". The part before "@" takes no part in the release.
    String flag = array.length == 1 ? "" : array[1];//check for pass D or not.
    try {

      String specificationLockForUser = getSpecificationLockForUser(projectId, mapId, userId);
      String specFlag = specificationLockForUser.split(":")[0];
      if (!specFlag.equalsIgnoreCase("N") && !specFlag.equalsIgnoreCase(flag)
          && (!specFlag.equalsIgnoreCase("Y") || !flag.equalsIgnoreCase(""))) {
        return false;
      }
      con = ADSConnectionPool.getConnection();
      // Only the mapId is bound, so projectId and userId act only through the lock check above.
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.delspeclockwhrmapId"));
      pstm.setInt(1, Integer.parseInt(mapId));
      // False is returned when no row was deleted or the delete failed.
      int i = pstm.executeUpdate();
      if (i > 0) {
        return true;
      }
    } catch (SQLException e) {
      logger.error(ApplicationUtil.escapeJava(
          "Exception Occured during update specification lock : updateSpecificationLock with projectId : "
              + projectId + " , mapId : " + mapId),
          e);

    } finally {
      ADSConnectionPool.release(null, pstm, con);
    }

    return false;
  }
    
  
  /**
   * Method getSpecificationLock - Method to get specification lock
   * 
   * @param projectId String
   * @param mapId String
   * @return String
   */
  public String getSpecificationLock(String projectId, String mapId) {
   return getSpecificationLockForUser( projectId,  mapId,  null);
  } 
  
  /**
   * Method getSpecificationLockForUser - Method to get specification lock, for the given user if userId is not null
   * 
   * @param projectId String
   * @param mapId String
   * @param userId String
   * @return String
   */
  public String getSpecificationLockForUser(String projectId, String mapId, String userId) {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    String lock = "";
    String user = "";
    String sessionid = "";
    String query = null;
    try {
      con = ADSConnectionPool.getConnection();
      // A null userId selects the two-parameter query, so the third parameter is bound only when a
      // user is given.
      if(userId!=null){
        query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltspeclockwhrmidpiduid");
      }else{
        query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltspeclockwhrmidpid");
      }
      pstm = con.prepareStatement(query);
      pstm.setInt(1, Integer.parseInt(projectId));
      pstm.setInt(2, Integer.parseInt(mapId));
      if(userId!=null){
      pstm.setString(3, userId);
      }
      rs = pstm.executeQuery();
      if (rs.next()) {
        lock = rs.getString("ISSPECIFICATION_LOCK");
        sessionid = rs.getString("SESSION_ID");
        user = rs.getString("USER_ID");
        // A null column is joined as the text "null". Only the first matching row is read.
        lock = lock + ":" + sessionid + ":" + user;
      } else {
        lock = "N";
      }
    } catch (SQLException e) {
      logger.error(ApplicationUtil.escapeJava(
          "Exception Occured during get specification lock : getSpecificationLockForUser with projectId : "
              + projectId + " , mapId : " + mapId),
          e);
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return lock;
  }
}
