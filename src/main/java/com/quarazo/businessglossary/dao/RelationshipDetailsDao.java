/*
 * Provides database reads and writes for relationship detail rows, each carrying a relationship
 * master id, forward and reverse titles, a description, a defined-by flag and a link colour and
 * type. Every method fetches its SQL text from QueryReader by key, binds parameters in the
 * positional order that text expects, and maps result columns into either RelationshipDetailsForm
 * or Relationship beans. Most methods borrow a pooled connection and return it in their finally
 * block. The variants that take a Connection plus a useConnection flag let a caller run several
 * steps on one connection; those release only their own statements and leave the connection to the
 * caller. Write methods report through RequestStatus, while SQL errors are usually logged and
 * turned into a status message or a null or empty result rather than rethrown.
 */
package com.quarazo.businessglossary.dao;

import com.ads.api.beans.bgm.Relationship;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.exceptions.RelationshipDetailNotFoundException;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelationshipDetailsDao
{

  private final static Logger logger = LogManager
      .getLogger(RelationshipDetailsDao.class.getName());

  /**
   * Caller context set only by the second constructor; it stays null when the no-argument
   * constructor is used.
   */
  private UserDetails userDetails = null;

  public RelationshipDetailsDao()
  {
  }

  public RelationshipDetailsDao(UserDetails userDetails)
  {
    this.userDetails = userDetails;
  }

  /**
   * Inserts one detail row and, when the driver returns the generated RD_ID, writes that id back
   * into the passed form and into the status user object.
   */
  public RequestStatus addRelationshipDetails(
      RelationshipDetailsForm relationShip)
  {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    RequestStatus requestStatus = new RequestStatus();
    try
    {
      //get Connection from ADSConnectionPool
      con = ADSConnectionPool.getConnection();
      //prepare query
      pstm = con.prepareStatement(
          QueryReader.getDBQuery(
              "com.quarazo.businessglossary.dao.relationshipdetailsdao.insertrelationshipdetails"),
          new String[] { "RD_ID" });
      // The seven values are bound in a fixed order: master id, forward title, reverse title,
      // description, defined-by, link colour, link type. The insert query text must list its
      // placeholders in the same order.
      int pos = 0;
      pstm.setInt(++pos, relationShip.getRmId());
      pstm.setString(++pos, relationShip.getForwardTitle());
      pstm.setString(++pos, relationShip.getReverseTitle());
      pstm.setString(++pos, relationShip.getDescription());
      pstm.setString(++pos, relationShip.getDefinedBy());
      pstm.setString(++pos, relationShip.getLinkColor());
      pstm.setString(++pos, relationShip.getLinkType());
      
      //execute update and check is success or not
      int i = pstm.executeUpdate();
      // An update count of zero means no row was inserted, so success is set to false and no key
      // is read.
      if (i > 0)
      {
        requestStatus.setRequestSuccess(true);
        rs = pstm.getGeneratedKeys();
        // If the insert succeeded but no key row comes back, success stays true but neither the
        // form id nor the user object is set.
        if (rs.next())
        {
          int id = rs.getInt(1);
        //set id in userObject
          relationShip.setId(id);
          requestStatus.setRequestSuccess(true);
          requestStatus.setUserObject(id);
        }
      } else {
        requestStatus.setRequestSuccess(false);
      }
    }
    catch (SQLException sqlException)
    {
      // On an SQL error, success is not set here and the driver message is copied into the status.
      // The finally block still releases the result set, statement and connection before the early
      // return completes.
      logger.error(
          "Exception Occured in method addRelationshipDetails", sqlException);
      requestStatus.setStatusMessage(sqlException.getMessage());
      return requestStatus;
    }
    finally
    {
      //Always close DB connection.
      ADSConnectionPool.release(rs, pstm, con);
    }
    return requestStatus;
  }	

  /**
   * Updates one detail row by its id. It uses the same query key and parameter order as the batch
   * overload below, so the two must stay in step.
   */
  public RequestStatus updateRelationshipDetails(
      RelationshipDetailsForm relationShip)
  {
    Connection con = null;
    PreparedStatement pstm = null;
    RequestStatus requestStatus = new RequestStatus();
    try
    {
      //get Connection from ADSConnectionPool
      con = ADSConnectionPool.getConnection();
      pstm = con
          .prepareStatement(QueryReader.getDBQuery(
              "com.quarazo.businessglossary.dao.relationshipdetailsdao.updaterelationshipdetails"));
      int pos = 0;
      String DefinedBy ="";
      // The defined-by flag is derived rather than taken from the form: it is "S" only when both
      // titles are the "(empty)" marker (compared ignoring case), otherwise "U". For example,
      // forward "(empty)" with reverse "Child of" gives "U".
      if("(empty)".equalsIgnoreCase(relationShip.getForwardTitle()) && "(empty)".equalsIgnoreCase(relationShip.getReverseTitle()))
    	  DefinedBy = "S";
      else
    	  DefinedBy = "U";
      // The "(empty)" marker is stored as a single space instead of the literal text; the same
      // substitution applies to the reverse title, link colour and link type below.
      pstm.setString(++pos,
          "(empty)".equalsIgnoreCase(relationShip.getForwardTitle())?" ":relationShip.getForwardTitle());
      pstm.setString(++pos,
              "(empty)".equalsIgnoreCase(relationShip.getReverseTitle())?" ":relationShip.getReverseTitle());
      // The description has no "(empty)" substitution and is written exactly as the form holds it.
      pstm.setString(++pos, relationShip.getDescription());
      pstm.setString(++pos,
              "(empty)".equalsIgnoreCase(relationShip.getLinkColor())?" ":relationShip.getLinkColor());
      pstm.setString(++pos,
              "(empty)".equalsIgnoreCase(relationShip.getLinkType())?" ":relationShip.getLinkType());
      pstm.setString(++pos, DefinedBy);
      // The row id is bound last, after the six column values, so it must be the final placeholder
      // of the update query.
      pstm.setInt(++pos, relationShip.getId());
      //execute update and check is success or not
      if (pstm.executeUpdate() > 0)
      {
        requestStatus.setRequestSuccess(true);
      } else {
        requestStatus.setRequestSuccess(false);
      }
    }
    catch (SQLException sqlException)
    {
      logger.error(
          "Exception Occured in method updateRelationshipDetails",
          sqlException);

      requestStatus.setStatusMessage(sqlException.getMessage());
      return requestStatus;
    }
    finally
    {
      //Always close DB connection.
      ADSConnectionPool.release(null, pstm, con);
    }
    return requestStatus;
  }

  /**
   * This method is used for batch Update for Relationship details
   */
  public RequestStatus updateRelationshipDetails(
      List<RelationshipDetailsForm> relationShips)
  {
    // Batch form of the update: one prepared statement is reused for every form in the list and
    // all rows are sent in a single executeBatch call on one connection.
    Connection con = null;
    PreparedStatement pstm = null;
    RequestStatus requestStatus = new RequestStatus();
    try
    {
      //get Connection from ADSConnectionPool
      con = ADSConnectionPool.getConnection();
      pstm = con
          .prepareStatement(QueryReader.getDBQuery(
              "com.quarazo.businessglossary.dao.relationshipdetailsdao.updaterelationshipdetails"));
      for (RelationshipDetailsForm relationShip : relationShips)
      {
        // The position counter is reset for each form because every batch entry rebinds all seven
        // placeholders from position one.
        int pos = 0;
        pstm.setString(++pos,
            "(empty)".equalsIgnoreCase(relationShip.getForwardTitle())?" ":relationShip.getForwardTitle());
        pstm.setString(++pos,
            "(empty)".equalsIgnoreCase(relationShip.getReverseTitle())?" ":relationShip.getReverseTitle());
        pstm.setString(++pos, relationShip.getDescription());
        pstm.setString(++pos,
            "(empty)".equalsIgnoreCase(relationShip.getLinkColor())?" ":relationShip.getLinkColor());
        pstm.setString(++pos,
            "(empty)".equalsIgnoreCase(relationShip.getLinkType())?" ":relationShip.getLinkType());
        // Same defined-by rule as the single update, computed inline: "S" when both titles are
        // "(empty)", otherwise "U".
        pstm.setString(++pos,
            ("(empty)".equalsIgnoreCase(relationShip.getForwardTitle())
                && "(empty)".equalsIgnoreCase(relationShip.getReverseTitle())) ? "S" : "U");
        pstm.setInt(++pos, relationShip.getId());
        pstm.addBatch();
      }
      //execute update and check is success or not
      int[] updated = pstm.executeBatch();
      // Success compares how many update counts came back with how many forms were sent, not the
      // rows each entry changed. An entry that matched no row still counts, and an empty list
      // gives zero against zero, which reports success.
      if (updated.length == relationShips.size())
      {
        requestStatus.setRequestSuccess(true);
      }
      else
      {
        requestStatus.setRequestSuccess(false);
      }
    }
    catch (SQLException sqlException)
    {
      logger.error(
          "Exception Occured in method updateRelationshipDetailss", sqlException);

      requestStatus.setStatusMessage(sqlException.getMessage());
      return requestStatus;
    }
    finally
    {
      //Always close DB connection.
      ADSConnectionPool.release(null, pstm, con);
    }
    return requestStatus;
  }

  /**
   * Checks whether another detail row under the same master already uses the given forward and
   * reverse titles, so the caller can reject a duplicate.
   */
  public RequestStatus isRelationshipDetailsExists(
      RelationshipDetailsForm relationShip)
  {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    RequestStatus requestStatus = new RequestStatus();
    try
    {
      //get Connection from ADSConnectionPool
      con = ADSConnectionPool.getConnection();
      //prepare query
      pstm = con.prepareStatement(QueryReader.getDBQuery(
          "com.quarazo.businessglossary.dao.relationshipdetailsdao.isrelationshipmasterexists"));
      // Titles go through the same "(empty)" to single-space substitution as the writes, so the
      // lookup compares against stored values in the same form.
      pstm.setString(1,
              "(empty)".equalsIgnoreCase(relationShip.getForwardTitle())?" ":relationShip.getForwardTitle());
      pstm.setString(2,
              "(empty)".equalsIgnoreCase(relationShip.getReverseTitle())?" ":relationShip.getReverseTitle());
      pstm.setInt(3, relationShip.getRmId());

      rs = pstm.executeQuery();
      if (rs.next())
      {
        // The found RD_ID is always put in the user object, but success is set only when that id
        // differs from the form's own id. A form with id 7 that finds row 7 is only meeting itself
        // and is not flagged, while finding row 9 is flagged.
        requestStatus.setUserObject(rs.getInt("RD_ID"));
        if (relationShip.getId() != rs.getInt("RD_ID"))
          requestStatus.setRequestSuccess(true);
      }
    }
    catch (SQLException sqlException)
    {
      logger.error(
          "Exception Occured in method isRelationshipDetailsExists", sqlException);
      requestStatus.setStatusMessage(sqlException.getMessage());
      return requestStatus;
    }
    finally
    {
      //Always close DB connection.
      ADSConnectionPool.release(rs, pstm, con);
    }
    return requestStatus;
  }

  /**
   * Loads one detail row by id, together with its audit history. It returns null when no row
   * matches or when an SQL error is logged.
   */
  public RelationshipDetailsForm getRelationshipDetails(int id)
  {

    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    RelationshipDetailsForm relationShip = null;
    try
    {
      //  get Connection from ADSConnectionPool
      con = ADSConnectionPool.getConnection();
      //prepare query
      pstm = con.prepareStatement(QueryReader.getDBQuery(
          "com.quarazo.businessglossary.dao.relationshipdetailsdao.getrelationshipdetails"));
      pstm.setInt(1, id);
      rs = pstm.executeQuery();
      if (rs.next())
      {
        // set all values to bean and return it.
        relationShip = new RelationshipDetailsForm();
        // Only id, master id, titles and description are copied here. Defined-by, colour and type
        // are left unset, and audit history is then fetched through HistoryDAO using the
        // relationship-details object type id.
        relationShip.setId(rs.getInt("RD_ID"));
        relationShip.setRmId(rs.getInt("RM_ID"));
        relationShip.setForwardTitle(rs.getString("FORWARD_TITLE"));
        relationShip.setReverseTitle(rs.getString("REVERSE_TITLE"));
        relationShip.setDescription(rs.getString("DESCRIPTION"));
        // set audit history
        relationShip.setAuditHistory(HistoryDAO.getAuditHistoryDetails(
            rs.getInt("RD_ID"),
            ApplicationUtil.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID)));
      }
    }
    catch (SQLException sqlException)
    {
      logger.error(
          "Exception Occured in method getRelationshipDetails", sqlException);
    }
    finally
    {
      //Always close DB connection.
      ADSConnectionPool.release(rs, pstm, con);
    }
    return relationShip;
  }
  
  /**
   * Looks up a detail row by source type, target type and relationship text on a connection the
   * caller owns. Unlike most methods here, SQL errors and a missing row are thrown to the caller
   * rather than logged.
   */
  public RelationshipDetailsForm getRelationshipDetails(final Connection connection,
      final String sourceObjectTypeId, final String targetObjectTypeId,
      final String relationship)
          throws IllegalArgumentException, SQLException,
          RelationshipDetailNotFoundException
  {
    // All four arguments are checked before any statement is prepared; StringUtils.isEmpty rejects
    // both null and "" for the three strings.
    if (connection == null)
    {
      throw new IllegalArgumentException("Connection must be provided.");
    }
    if (StringUtils.isEmpty(sourceObjectTypeId))
    {
      throw new IllegalArgumentException(
          "Source object type id must be provided.");
    }
    if (StringUtils.isEmpty(targetObjectTypeId))
    {
      throw new IllegalArgumentException(
          "Target object type id must be provided.");
    }
    if (StringUtils.isEmpty(relationship))
    {
      throw new IllegalArgumentException("Relationship must be provided.");
    }
    
    PreparedStatement pstm = null;
    ResultSet rs = null;
    
    RelationshipDetailsForm relationshipDetail = null;
    
    try
    {
      pstm = connection.prepareStatement(QueryReader.getDBQuery(
          "com.quarazo.businessglossary.dao.relationshipdetailsdao.getrelationshipdetailsbyinfo"));
      // The source, target and relationship values are bound once in that order and then again
      // with source and target swapped, so the query text receives both orderings of the type
      // pair.
      pstm.setString(1, sourceObjectTypeId);
      pstm.setString(2, targetObjectTypeId);
      pstm.setString(3, relationship);
      pstm.setString(4, targetObjectTypeId);
      pstm.setString(5, sourceObjectTypeId);
      pstm.setString(6, relationship);
      
      rs = pstm.executeQuery();
      
      // An empty result is reported by throwing RelationshipDetailNotFoundException, so a
      // successful return never yields null.
      if (rs.next() == false)
      {
        throw new RelationshipDetailNotFoundException();
      }
      
      relationshipDetail = new RelationshipDetailsForm();
      relationshipDetail.setId(rs.getInt("RD_ID"));
      relationshipDetail.setRmId(rs.getInt("RM_ID"));
      relationshipDetail.setForwardTitle(rs.getString("FORWARD_TITLE"));
      relationshipDetail.setReverseTitle(rs.getString("REVERSE_TITLE"));
      relationshipDetail.setDescription(rs.getString("DESCRIPTION"));
      
      relationshipDetail
          .setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("RD_ID"),
              ApplicationUtil.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID)));
    }
    finally
    {
      // Only the result set and statement are released because the connection belongs to the
      // caller, who may still be using it.
      ADSConnectionPool.release(rs, pstm);
    }
    
    return relationshipDetail;
  }

  /**
   * This method is used for get List of  detail Relationship for specific Relationship Master
   * @param rmId relationship master id, or -1 for all relationship details
   */
  public List<RelationshipDetailsForm> getRelationshipDetailsByRMID(int rmId)
  {
    // Passing a null connection with useConnection false makes the overload borrow and release its
    // own pooled connection.
    return getRelationshipDetailsByRMID(rmId, null, false);
  }

  /**
   * Lists the detail rows for one master id, or every row when rmId is -1. It returns an empty
   * list, never null, both when nothing matches and after a logged SQL error.
   */
  public List<RelationshipDetailsForm> getRelationshipDetailsByRMID(int rmId,
      Connection con, boolean useConnection)
  {
    PreparedStatement pstm = null;
    ResultSet rs = null;
    List<RelationshipDetailsForm> relationShips = new ArrayList<RelationshipDetailsForm>();
    try
    {
      // When useConnection is false, the passed connection is ignored and replaced by a pooled one
      // that this method also releases.
      if (!useConnection)
        con = ADSConnectionPool.getConnection(); //get Connection from ADSConnectionPool
      //prepare query
      String query = QueryReader.getDBQuery(
          "com.quarazo.businessglossary.dao.relationshipdetailsdao.getrelationshipdetailsbyrmid");
      // The -1 sentinel switches to the all-details query, which takes no parameter. That is why
      // the bind below is skipped for -1.
      if (rmId == -1)
      {
        query = QueryReader.getDBQuery(
            "com.quarazo.businessglossary.dao.relationshipdetailsdao.getallrelationshipdetails");
      }
      pstm = con.prepareStatement(query);
      if (rmId != -1)
      {
        pstm.setInt(1, rmId);
      }
      rs = pstm.executeQuery();
      while (rs.next())
      {
        RelationshipDetailsForm relationShip = new RelationshipDetailsForm();
        relationShip.setId(rs.getInt("RD_ID"));
        relationShip.setRmId(rs.getInt("RM_ID"));
        relationShip.setForwardTitle(rs.getString("FORWARD_TITLE"));
        relationShip.setReverseTitle(rs.getString("REVERSE_TITLE"));
        relationShip.setDescription(rs.getString("DESCRIPTION"));
        // This mapping also copies defined-by, display colour and display type, which the
        // single-row lookups above leave unset.
        relationShip.setDefinedBy(rs.getString("DEFINED_BY"));
        relationShip.setLinkColor(rs.getString("DISPLAY_COLOR"));
        relationShip.setLinkType(rs.getString("DISPLAY_TYPE"));
        // set audit history
        relationShip.setAuditHistory(HistoryDAO.getAuditHistoryDetails(
            rs.getInt("RD_ID"),
            ApplicationUtil.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID)));
        relationShips.add(relationShip);
      }
    }
    catch (SQLException sqlException)
    {
      logger.error(
          "Exception Occured in method getRelationshipDetailsByRMID",
          sqlException);
    }
    finally
    {
      // The connection is released only if this method borrowed it; a caller-supplied connection
      // stays open for the caller.
      if (!useConnection)
        ADSConnectionPool.release(rs, pstm, con);
      else
        ADSConnectionPool.release(rs, pstm);
    }
    return relationShips;
  }

  /**
   * Deletes one detail row by id. Success is set after the statement runs, whatever row count it
   * returns, so deleting an id that does not exist still reports success.
   */
  public RequestStatus deleteRelationshipDetails(int id)
  {
    Connection con = null;
    PreparedStatement pstm = null;
    RequestStatus requestStatus = new RequestStatus();
    try
    {
      //get Connection from ADSConnectionPool
      con = ADSConnectionPool.getConnection();
      //prepare query
      pstm = con.prepareStatement(QueryReader.getDBQuery(
          "com.quarazo.businessglossary.dao.relationshipdetailsdao.deleterelationshipdetails"));
      pstm.setInt(1, id);

      pstm.executeUpdate();
      requestStatus.setRequestSuccess(true);
    }
    catch (SQLException sqlException)
    {
      logger.error(
          "Exception Occured in method deleteRelationshipDetails",
          sqlException);

      requestStatus.setStatusMessage(sqlException.getMessage());
      return requestStatus;
    }
    finally
    {
      //Always close DB connection.
      ADSConnectionPool.release(null, pstm, con);
    }
    return requestStatus;
  }

  /**
   * Deletes either every detail row of a master (rmId other than -1) or one detail row (rmId -1,
   * using rdId). Key values attached to the affected associations are removed first, and for a
   * master also the master's own key values.
   */
  public RequestStatus deleteRelationshipIds(int rdId, int rmId,
      Connection con, boolean useConnection)
  {
    PreparedStatement pstm = null;
    String queryString = "";
    String asscIdQueryString = "";
    RequestStatus requestStatus = new RequestStatus();
    try
    {
      // A null connection is treated like useConnection false: the flag is reset so the finally
      // block knows to return the borrowed connection.
      if (!useConnection || con == null)
      {
        useConnection = false;
        con = ADSConnectionPool.getConnection(); //get Connection from ADSConnectionPool
      }
      int id;
      // For example, rmId 5 selects the master-scoped queries keyed by 5, while rmId -1 with rdId
      // 12 selects the single-detail queries keyed by 12.
      if (rmId != -1)
      {
        id = rmId;
        queryString = QueryReader.getDBQuery(
            "com.quarazo.businessglossary.dao.relationshipdetailsdao.deleterdids");
        asscIdQueryString = QueryReader.getDBQuery(
            "com.quarazo.businessglossary.dao.relationshipdetailsdao.getassociationidsrmid");
      } else {
        id = rdId;
        queryString = QueryReader.getDBQuery(
            "com.quarazo.businessglossary.dao.relationshipdetailsdao.deleterdid");
        asscIdQueryString = QueryReader.getDBQuery(
            "com.quarazo.businessglossary.dao.relationshipdetailsdao.getassociationidsrdid");
      }

      //get all association ids related to the relationship

      //prepare query
      pstm = con.prepareStatement(asscIdQueryString);
      // The association ids are read before anything is deleted, and the key-value cleanup below
      // works from this list.
      pstm.setInt(1, id);
      List<Integer> associationIds = new ArrayList<Integer>();
      // The result set is closed by try-with-resources as soon as the ids are collected, before
      // the statement is reused.
      try (ResultSet rs = pstm.executeQuery();)
      {
        while (rs.next())
        {
          associationIds.add(rs.getInt("ID"));
        }
      }

      // The key-value deletions run on the same connection, and each call replaces the status
      // object, so after these calls the status reflects the last helper result.
      KeyValueHelper helper = new KeyValueHelper();
      // delete all key values of these associations
      requestStatus = helper.deleteKeyValues(associationIds,
          AMMObjectTypes.RELATIONSHIP_DETAILS_ID, con, true);

      //delete All Relationship Master Related Custom Fields
      if (rmId != -1)
      {
        requestStatus = helper.deleteKeyValues(Arrays.asList(rmId),
            AMMObjectTypes.RELATIONSHIP_MASTER_ID, con, true);
      }

      // The lookup statement is released here because the pstm variable is reassigned to the
      // delete statement next; the finally block then releases only that second statement.
      ADSConnectionPool.release(pstm);

      //delete the relationship details for the given id
      pstm = con.prepareStatement(queryString);
      pstm.setInt(1, id);

      pstm.executeUpdate();
      // Success is forced to true once the delete runs, overwriting whatever the key-value helper
      // calls reported.
      requestStatus.setRequestSuccess(true);
    }
    catch (SQLException sqlException)
    {
      logger.error(
          "Exception Occured in method deleteRelationshipIds", sqlException);
      // On error, success is set explicitly to false here, on top of whatever status object the
      // helper calls had already returned.
      requestStatus.setRequestSuccess(false);
      requestStatus.setStatusMessage(sqlException.getMessage());
      return requestStatus;
    }
    finally
    {
      //Always close DB connection.
      ADSConnectionPool.release(pstm);
      // A caller-owned connection is left open so the caller can carry on with its own statements.
      if (!useConnection)
      {
        ADSConnectionPool.release(con);
      }
    }
    return requestStatus;
  }

  /**
   * Deletes all detail rows of a master, on either a caller connection or a borrowed one,
   * following the same connection rules as deleteRelationshipIds.
   */
  public RequestStatus deleteRelationshipDetailsByRMID(int rmId,
      Connection con, boolean useConnection)
  {
    PreparedStatement pstm = null;
    RequestStatus requestStatus = new RequestStatus();
    try
    {
      if (!useConnection || con == null)
      {
        useConnection = false;
        con = ADSConnectionPool.getConnection(); //get Connection from ADSConnectionPool
      }
      //prepare query
      pstm = con.prepareStatement(QueryReader.getDBQuery(
          "com.quarazo.businessglossary.dao.relationshipdetailsdao.deleterelationshipdetailsbyrmid"));
      pstm.setInt(1, rmId);

      int result = pstm.executeUpdate();
      // Success is set only when at least one row was removed; a master with no detail rows leaves
      // it unset without any status message.
      if (result > 0)
      {
        requestStatus.setRequestSuccess(true);
      }

    }
    catch (SQLException sqlException)
    {
      logger.error(
          "Exception Occured in method deleteRelationshipDetailsByRMID",
          sqlException);
      requestStatus.setStatusMessage(sqlException.getMessage());
      return requestStatus;
    }
    finally
    {
      //Always close DB connection.
      ADSConnectionPool.release(pstm);
      // The connection is returned to the pool only when this method borrowed it.
      if (!useConnection)
      {
        ADSConnectionPool.release(con);
      }
    }
    return requestStatus;
  }

  /**
   * Runs the usage query for a detail id. Here success means the query returned a row, not merely
   * that the call completed.
   */
  public RequestStatus validateRelationshipDetailsObject(int id)
  {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    RequestStatus requestStatus = new RequestStatus();
    try
    {
      //get Connection from ADSConnectionPool
      con = ADSConnectionPool.getConnection();
      //prepare query
      pstm = con.prepareStatement(QueryReader.getDBQuery(
          "com.quarazo.businessglossary.dao.relationshipdetailsdao.isrelationshipobjectusedbyrdid"));
      pstm.setInt(1, id);

      rs = pstm.executeQuery();
      // With no row, success is not set; an SQL error also leaves it unset but fills in the status
      // message, which is how callers can tell the two cases apart.
      if (rs.next())
      {
        requestStatus.setRequestSuccess(true);
      }
    }
    catch (SQLException sqlException)
    {
      logger.error(
          "Exception Occured in method validateRelationshipDetailsObject",
          sqlException);
      requestStatus.setStatusMessage(sqlException.getMessage());
      return requestStatus;
    }
    finally
    {
      //Always close DB connection.
      ADSConnectionPool.release(rs, pstm, con);
    }
    return requestStatus;
  }

  /**
   * Finds one relationship between a source and target object type whose title matches in the
   * requested direction. It returns null when nothing matches or an SQL error is logged.
   */
  public Relationship getRelationship(int sourceObjectTypeId,
      int targetObjectTypeId, String title,
      APIConstants.RelationshipType relationshipType) throws Exception
  {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    Relationship relationship = null;
    String query = QueryReader.getDBQuery(
        "com.quarazo.businessglossary.dao.relationshipdetailsdao.getrelationshipbysrctgtobjtypeid");
    try
    {
      // The %JOIN% placeholder in the query text is replaced with a title condition. BOTH adds a
      // second title placeholder, which is why parameter 10 is bound only for BOTH.
      switch (relationshipType)
      {
        case FORWARD:
          query = query.replace("%JOIN%", "RD.FORWARD_TITLE = ?");
          break;
        case REVERSE:
          query = query.replace("%JOIN%", "RD.REVERSE_TITLE = ?");
          break;
        case BOTH:
          query = query.replace("%JOIN%",
              "RD.FORWARD_TITLE = ? OR RD.REVERSE_TITLE = ?");
          break;
        default:
          // This exception is raised before any connection is borrowed and is not an SQLException,
          // so it escapes the catch below and reaches the caller.
          throw new Exception("Invalid Node Type");

      }
      con = ADSConnectionPool.getConnection();

      pstm = con.prepareStatement(query);

      // The eight integer parameters alternate the source and target ids in the order the query
      // text expects, and the title takes position 9.
      pstm.setInt(1, sourceObjectTypeId);
      pstm.setInt(2, targetObjectTypeId);
      pstm.setInt(3, targetObjectTypeId);
      pstm.setInt(4, sourceObjectTypeId);
      pstm.setInt(5, sourceObjectTypeId);
      pstm.setInt(6, targetObjectTypeId);
      pstm.setInt(7, sourceObjectTypeId);
      pstm.setInt(8, targetObjectTypeId);
      pstm.setString(9, title);
      if (relationshipType == APIConstants.RelationshipType.BOTH)
      {
        pstm.setString(10, title);
      }

      rs = pstm.executeQuery();

      if (rs.next())
      {
        relationship = new Relationship();
        relationship.setId(rs.getInt("RD_ID"));
        relationship.setMasterId(rs.getInt("RM_ID"));
        // Only the title for the requested direction is copied: FORWARD leaves the reverse title
        // unset and REVERSE leaves the forward title unset.
        switch (relationshipType)
        {
          case FORWARD:
            relationship.setTitleForward(rs.getString("FORWARD_TITLE"));
            break;
          case REVERSE:
            relationship.setTitleReverse(rs.getString("REVERSE_TITLE"));
            break;
          case BOTH:
            relationship.setTitleForward(rs.getString("FORWARD_TITLE"));
            relationship.setTitleReverse(rs.getString("REVERSE_TITLE"));
            break;
          default:
            break;
        }
        relationship.setDescription(rs.getString("DESCRIPTION"));
        // A DEFINED_BY value of "u" or "U" maps to USER and any other value to SYSTEM, so a stored
        // "S" becomes SYSTEM.
        relationship.setDefinedBy(rs.getString("DEFINED_BY").equalsIgnoreCase(
            "u") ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
      }
    }
    catch (SQLException sqlException)
    {
      logger.error("Exception Occured in method getRelationship",
          sqlException);
    }
    finally
    {
      //Always close DB connection.
      ADSConnectionPool.release(rs, pstm, con);
    }
    return relationship;
  }

  /**
   * Looks up a relationship by source type, target type and a title that may match either
   * direction, using the same eight-integer binding pattern plus the title twice.
   */
  public Relationship getRelationship(int sourceObjectTypeId,
      int targetObjectTypeId, String title) throws Exception
  {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    Relationship relationShip = null;
    try
    {
      con = ADSConnectionPool.getConnection();

      pstm = con.prepareStatement(QueryReader.getDBQuery(
          "com.quarazo.businessglossary.dao.relationshipdetailsdao.getrelationshipbysrctgtobjtypeidtitle"));

      pstm.setInt(1, sourceObjectTypeId);
      pstm.setInt(2, targetObjectTypeId);
      pstm.setInt(3, targetObjectTypeId);
      pstm.setInt(4, sourceObjectTypeId);
      pstm.setInt(5, sourceObjectTypeId);
      pstm.setInt(6, targetObjectTypeId);
      pstm.setInt(7, sourceObjectTypeId);
      pstm.setInt(8, targetObjectTypeId);
      pstm.setString(9, title);
      pstm.setString(10, title);

      rs = pstm.executeQuery();
      if (rs.next())
      {
        relationShip = new Relationship();
        relationShip.setId(rs.getInt("RD_ID"));
        relationShip.setMasterId(rs.getInt("RM_ID"));
        // The relationship type is derived from the stored forward title through
        // APIConstants.RelationshipType.getRelationshipType, and both titles are copied regardless
        // of that type.
        relationShip.setRelationshipType(
            APIConstants.RelationshipType
                .getRelationshipType(rs.getString("FORWARD_TITLE")));
        relationShip.setTitleForward(rs.getString("FORWARD_TITLE"));
        relationShip.setTitleReverse(rs.getString("REVERSE_TITLE"));
        relationShip.setDescription(rs.getString("DESCRIPTION"));
        relationShip
            .setDefinedBy(rs.getString("DEFINED_BY").equalsIgnoreCase("u")
                ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
      }
    }
    catch (SQLException sqlException)
    {
      logger.error("Exception Occured in method getRelationship",
          sqlException);
    }
    finally
    {
      //Always close DB connection.
      ADSConnectionPool.release(rs, pstm, con);
    }
    return relationShip;
  }

  /**
   * Lists relationships between two object types. It returns an empty list when nothing matches,
   * but null if the failure happens before the query runs, because the list is created only after
   * executeQuery.
   */
  public List<Relationship> getRelationships(int sourceObjectTypeId,
      int targetObjectTypeId)
  {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    Relationship relationship = null;
    List<Relationship> relationships = null;
    try
    {
      con = ADSConnectionPool.getConnection();

      pstm = con.prepareStatement(QueryReader.getDBQuery(
          "com.quarazo.businessglossary.dao.relationshipdetailsdao.getrelationshipsbysrctgtobjtypeid"));

      // Source and target are bound and then bound again swapped, giving four parameters in the
      // order the query text expects.
      pstm.setInt(1, sourceObjectTypeId);
      pstm.setInt(2, targetObjectTypeId);
      pstm.setInt(3, targetObjectTypeId);
      pstm.setInt(4, sourceObjectTypeId);

      rs = pstm.executeQuery();
      relationships = new ArrayList<Relationship>();
      while (rs.next())
      {
        relationship = new Relationship();
        relationship.setId(rs.getInt("RD_ID"));
        relationship.setMasterId(rs.getInt("RM_ID"));
        relationship.setTitleForward(rs.getString("FORWARD_TITLE"));
        relationship.setTitleReverse(rs.getString("REVERSE_TITLE"));
        relationship.setDescription(rs.getString("DESCRIPTION"));
        relationship.setDefinedBy(rs.getString("DEFINED_BY").equalsIgnoreCase(
            "u") ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
        relationships.add(relationship);
      }
    }
    catch (SQLException ex)
    {
      logger.error("Exception Occured in method getRelationships", ex);
    }
    finally
    {
      //Always close DB connection.
      ADSConnectionPool.release(rs, pstm, con);
    }
    return relationships;
  }

  /**
   * Lists relationships for a source object type whose forward or reverse title matches, binding
   * the source id twice and the title twice.
   */
  public List<Relationship> getRelationships(int sourceObjectTypeId,
      String title)
  {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    Relationship relationship = null;
    List<Relationship> relationships = null;
    try
    {
      con = ADSConnectionPool.getConnection();

      pstm = con.prepareStatement(QueryReader.getDBQuery(
          "com.quarazo.businessglossary.dao.relationshipdetailsdao.getrelationshipsbysrcobjtypeidtitle"));

      pstm.setInt(1, sourceObjectTypeId);
      pstm.setInt(2, sourceObjectTypeId);
      pstm.setString(3, title);
      pstm.setString(4, title);

      rs = pstm.executeQuery();
      relationships = new ArrayList<Relationship>();
      while (rs.next())
      {
        relationship = new Relationship();
        relationship.setId(rs.getInt("RD_ID"));
        relationship.setMasterId(rs.getInt("RM_ID"));
        relationship.setTitleForward(rs.getString("FORWARD_TITLE"));
        relationship.setTitleReverse(rs.getString("REVERSE_TITLE"));
        relationship.setDescription(rs.getString("DESCRIPTION"));
        relationship.setDefinedBy(rs.getString("DEFINED_BY").equalsIgnoreCase(
            "u") ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
        relationships.add(relationship);
      }
    }
    catch (SQLException ex)
    {
      logger.error("Exception Occured in method getRelationships", ex);
    }
    finally
    {
      //Always close DB connection.
      ADSConnectionPool.release(rs, pstm, con);
    }
    return relationships;
  }

  /**
   * Directional version of the source-and-title lookup. It uses the same %JOIN% substitution as
   * getRelationship, but with two integer parameters before the title.
   */
  public List<Relationship> getRelationships(int sourceObjectTypeId,
      String title, APIConstants.RelationshipType relationshipType)
  {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    Relationship relationship = null;
    List<Relationship> relationships = null;
    String query = QueryReader.getDBQuery(
        "com.quarazo.businessglossary.dao.relationshipdetailsdao.getrelationshipsbysrcobjtypeidtitlerelationshiptype");
    try
    {
      // Because the catch below takes Exception, an unknown direction here is logged and null is
      // returned, unlike getRelationship, where it is thrown.
      switch (relationshipType)
      {
        case FORWARD:
          query = query.replace("%JOIN%", "RD.FORWARD_TITLE = ?");
          break;
        case REVERSE:
          query = query.replace("%JOIN%", "RD.REVERSE_TITLE = ?");
          break;
        case BOTH:
          query = query.replace("%JOIN%",
              "RD.FORWARD_TITLE = ? OR RD.REVERSE_TITLE = ?");
          break;
        default:
          throw new Exception("Invalid Node Type");

      }
      con = ADSConnectionPool.getConnection();

      pstm = con.prepareStatement(query);

      pstm.setInt(1, sourceObjectTypeId);
      pstm.setInt(2, sourceObjectTypeId);
      pstm.setString(3, title);
      // The second title parameter exists only in the BOTH condition, so binding it for FORWARD or
      // REVERSE would not match the query's placeholder count.
      if (relationshipType == APIConstants.RelationshipType.BOTH)
      {
        pstm.setString(4, title);
      }

      rs = pstm.executeQuery();
      relationships = new ArrayList<Relationship>();
      while (rs.next())
      {
        relationship = new Relationship();
        relationship.setId(rs.getInt("RD_ID"));
        relationship.setMasterId(rs.getInt("RM_ID"));
        switch (relationshipType)
        {
          case FORWARD:
            relationship.setTitleForward(rs.getString("FORWARD_TITLE"));
            break;
          case REVERSE:
            relationship.setTitleReverse(rs.getString("REVERSE_TITLE"));
            break;
          case BOTH:
            relationship.setTitleForward(rs.getString("FORWARD_TITLE"));
            relationship.setTitleReverse(rs.getString("REVERSE_TITLE"));
            break;
          default:
            break;
        }
        relationship.setDescription(rs.getString("DESCRIPTION"));
        relationship.setDefinedBy(rs.getString("DEFINED_BY").equalsIgnoreCase(
            "u") ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
        relationships.add(relationship);
      }
    }
    catch (Exception ex)
    {
      // Any failure, SQL or otherwise, leads to a null result when it happens before the list is
      // created, or to a partly filled list when it happens during row mapping.
      logger.error("Exception Occured in method getRelationships", ex);
    }
    finally
    {
      //Always close DB connection.
      ADSConnectionPool.release(rs, pstm, con);
    }
    return relationships;
  }

  /**
   * Lists all relationships for a source object type, binding the same id into both placeholders
   * of its query.
   */
  public List<Relationship> getRelationships(int sourceObjectTypeId)
  {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    Relationship relationship = null;
    List<Relationship> relationships = null;
    try
    {
      con = ADSConnectionPool.getConnection();

      pstm = con.prepareStatement(QueryReader.getDBQuery(
          "com.quarazo.businessglossary.dao.relationshipdetailsdao.getrelationshipsbysourceobjecttypeid"));

      pstm.setInt(1, sourceObjectTypeId);
      pstm.setInt(2, sourceObjectTypeId);

      rs = pstm.executeQuery();
      relationships = new ArrayList<Relationship>();
      while (rs.next())
      {
        relationship = new Relationship();
        relationship.setId(rs.getInt("RD_ID"));
        relationship.setMasterId(rs.getInt("RM_ID"));
        relationship.setTitleForward(rs.getString("FORWARD_TITLE"));
        relationship.setTitleReverse(rs.getString("REVERSE_TITLE"));
        relationship.setDescription(rs.getString("DESCRIPTION"));
        relationship.setDefinedBy(rs.getString("DEFINED_BY").equalsIgnoreCase(
            "u") ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
        relationships.add(relationship);
      }
    }
    catch (SQLException ex)
    {
      logger.error("Exception Occured in method getRelationships", ex);
    }
    finally
    {
      //Always close DB connection.
      ADSConnectionPool.release(rs, pstm, con);
    }
    return relationships;
  }
  
  /**
   * Lists relationships across all object types whose title matches in the requested direction.
   * The title is the first parameter because this query has no object type filters.
   */
  public List<Relationship> getRelationships(
      APIConstants.RelationshipType relationshipType, String title)
  {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    Relationship relationship = null;
    List<Relationship> relationships = null;
    
    // The query key here uses a different letter case from the other keys, so it must be looked up
    // exactly as written.
    String query = QueryReader.getDBQuery(
        "com.quarazo.businessglossary.dao.relationshipdetailsdao.getRelationshipsbyrelationshiptypeandtitle");
    
    try
    {
      
      switch (relationshipType)
      {
        case FORWARD:
          query = query.replace("%JOIN%", "RD.FORWARD_TITLE = ?");
          break;
        case REVERSE:
          query = query.replace("%JOIN%", "RD.REVERSE_TITLE = ?");
          break;
        case BOTH:
          query = query.replace("%JOIN%",
              "RD.FORWARD_TITLE = ? OR RD.REVERSE_TITLE = ?");
          break;
        default:
          throw new Exception("Invalid Node Type");
      }
      
      con = ADSConnectionPool.getConnection();
      
      pstm = con.prepareStatement(query);
      
      // The title is bound once for FORWARD or REVERSE, and twice for BOTH, because the %JOIN%
      // condition then holds two placeholders.
      pstm.setString(1, title);
      if (relationshipType == APIConstants.RelationshipType.BOTH)
      {
        pstm.setString(2, title);
      }
      
      rs = pstm.executeQuery();
      
      relationships = new ArrayList<Relationship>();
      
      while (rs.next())
      {
        relationship = new Relationship();
        
        relationship.setId(rs.getInt("RD_ID"));
        
        relationship.setMasterId(rs.getInt("RM_ID"));
        
        switch (relationshipType)
        {
          case FORWARD:
            relationship.setTitleForward(rs.getString("FORWARD_TITLE"));
            break;
          case REVERSE:
            relationship.setTitleReverse(rs.getString("REVERSE_TITLE"));
            break;
          case BOTH:
            relationship.setTitleForward(rs.getString("FORWARD_TITLE"));
            relationship.setTitleReverse(rs.getString("REVERSE_TITLE"));
            break;
          default:
            break;
        }
        
        relationship.setDescription(rs.getString("DESCRIPTION"));
        
        relationship.setDefinedBy(rs.getString("DEFINED_BY")
            .equalsIgnoreCase("u") ? APIConstants.DefinedBy.USER
                : APIConstants.DefinedBy.SYSTEM);
        
        relationships.add(relationship);
      }
    }
    catch (Exception ex)
    {
      // As with the other directional list method, an invalid direction is caught here and logged,
      // and null is returned.
      logger.error("Exception Occured in method getRelationships", ex);
    }
    finally
    {
      ADSConnectionPool.release(rs, pstm, con);
    }
    
    return relationships;
  }
  
  /**
   * Lists every detail row as a Relationship with both titles. It uses the same all-details query
   * that getRelationshipDetailsByRMID runs for rmId -1.
   */
  public List<Relationship> getRelationships()
  {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    Relationship relationship = null;
    List<Relationship> relationships = null;
    try
    {
      con = ADSConnectionPool.getConnection();

      pstm = con.prepareStatement(QueryReader.getDBQuery(
          "com.quarazo.businessglossary.dao.relationshipdetailsdao.getallrelationshipdetails"));

      rs = pstm.executeQuery();
      relationships = new ArrayList<Relationship>();
      while (rs.next())
      {
        relationship = new Relationship();
        relationship.setId(rs.getInt("RD_ID"));
        relationship.setMasterId(rs.getInt("RM_ID"));
        relationship.setTitleForward(rs.getString("FORWARD_TITLE"));
        relationship.setTitleReverse(rs.getString("REVERSE_TITLE"));
        relationship.setDescription(rs.getString("DESCRIPTION"));
        relationship.setDefinedBy(rs.getString("DEFINED_BY").equalsIgnoreCase(
            "u") ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
        relationships.add(relationship);
      }
    }
    catch (SQLException ex)
    {
      logger.error("Exception Occured in method getRelationships", ex);
    }
    finally
    {
      //Always close DB connection.
      ADSConnectionPool.release(rs, pstm, con);
    }
    return relationships;
  }

  /**
   * Runs the same all-details query as the no-argument overload; the direction does not filter
   * rows, it only controls which titles are copied into each bean.
   */
  public List<Relationship> getRelationships(
      APIConstants.RelationshipType relationshipType)
  {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    Relationship relationship = null;
    List<Relationship> relationships = null;
    try
    {
      con = ADSConnectionPool.getConnection();

      pstm = con.prepareStatement(QueryReader.getDBQuery(
          "com.quarazo.businessglossary.dao.relationshipdetailsdao.getallrelationshipdetails"));

      rs = pstm.executeQuery();
      relationships = new ArrayList<Relationship>();
      while (rs.next())
      {
        relationship = new Relationship();
        relationship.setId(rs.getInt("RD_ID"));
        relationship.setMasterId(rs.getInt("RM_ID"));
        // For FORWARD each bean gets only its forward title, for REVERSE only its reverse title,
        // and for BOTH both titles.
        switch (relationshipType)
        {
          case FORWARD:
            relationship.setTitleForward(rs.getString("FORWARD_TITLE"));
            break;
          case REVERSE:
            relationship.setTitleReverse(rs.getString("REVERSE_TITLE"));
            break;
          case BOTH:
            relationship.setTitleForward(rs.getString("FORWARD_TITLE"));
            relationship.setTitleReverse(rs.getString("REVERSE_TITLE"));
            break;
          default:
            break;
        }
        relationship.setDescription(rs.getString("DESCRIPTION"));
        relationship.setDefinedBy(rs.getString("DEFINED_BY").equalsIgnoreCase(
            "u") ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
        relationships.add(relationship);
      }
    }
    catch (SQLException ex)
    {
      logger.error("Exception Occured in method getRelationships", ex);
    }
    finally
    {
      //Always close DB connection.
      ADSConnectionPool.release(rs, pstm, con);
    }
    return relationships;
  }

}
