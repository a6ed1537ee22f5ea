/*
 * Writes, deletes and looks up associations between source and target objects, and each call
 * creates its own ADSAssociationDao. The write and delete overloads borrow a pooled connection and
 * turn auto-commit off. They build ADSAssociation values with createAssociation, which may resolve
 * a relationship id from the two type ids and a title, and pass the list to a private worker that
 * rolls back on failure and otherwise commits. The read methods and the RequestStatus deletes
 * forward straight to the DAO, and many of them pass the userDetails field. That field is the only
 * shared state and is read at each call, so it must be set before the methods that pass it are
 * called.
 */
package com.ads.association;

import com.ads.api.beans.bgm.Association;
import com.ads.api.exceptions.RelationshipDetailNotFoundException;
import com.quarazo.businessglossary.dao.RelationshipDetailsDao;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ADSAssociationHelper
{
  /**
   * User context handed to the DAOs created by most read methods and by the private delete step.
   * It stays null with the no-argument constructor until setUserDetails is called. The write step
   * and several id lookups create their DAO without it.
   */
  private UserDetails userDetails;
  public ADSAssociationHelper()
  {
  }
  public ADSAssociationHelper(final UserDetails userDetails)
  {
    this.userDetails = userDetails;
  }
  public UserDetails getUserDetails()
  {
    return userDetails;
  }
  public void setUserDetails(final UserDetails userDetails)
  {
    this.userDetails = userDetails;
  }
  /**
   * Builds one association per map entry, reading each key as a target object id and its value as
   * a source object id, and stores them all in one transaction. Entries with a null or empty key
   * or value are skipped, so for {"12"->"7", ""->"9"} only source 7 to target 12 is written. An
   * empty map still reaches the DAO as an empty list and is committed.
   */
  public void setAssociationData(final Map<String, String> targetIdToSourceIdMap, final String sourceObjectTypeId, final String targetObjectTypeId, final String title)
      throws IllegalArgumentException, SQLException, RelationshipDetailNotFoundException
  {
    Connection connection = ADSConnectionPool.getConnection();
    try
    {
    // Manual commit lets the private worker commit every association built below together, or roll
    // them all back together.
    connection.setAutoCommit(false);
    
    List<ADSAssociation> associations = new ArrayList<ADSAssociation>();
    
    Set<Map.Entry<String, String>> entrySet = targetIdToSourceIdMap.entrySet();
    for (Map.Entry<String, String> entry : entrySet)
    {
      if (!StringUtils.isEmpty(entry.getKey()) && !StringUtils.isEmpty(entry.getValue()))
      {
        associations.add(createAssociation(connection, entry.getValue(), sourceObjectTypeId, entry.getKey(), targetObjectTypeId, title));
      }
    }
    setAssociationData(connection, associations);
    }
    finally
    {
      // Runs on success and on failure; the worker has already rolled back if the DAO threw.
      ADSConnectionPool.release(connection);
    }
  }
  /**
   * Links one source object to each id in targetObjectIds, with one shared type pair and title, in
   * a single transaction. Unlike the map overload, ids are not checked for emptiness, so null or
   * empty ids reach createAssociation and the DAO as given.
   */
  public void setAssociationData(final String sourceObjectId, final String sourceObjectTypeId, final List<String> targetObjectIds, final String targetObjectTypeId, final String title)
      throws IllegalArgumentException, SQLException, RelationshipDetailNotFoundException
  {
    Connection connection = ADSConnectionPool.getConnection();
    try
    {
    connection.setAutoCommit(false);
    
    List<ADSAssociation> associations = new ArrayList<ADSAssociation>();
    
    for (String targetObjectId : targetObjectIds)
    {
      associations.add(createAssociation(connection, sourceObjectId, sourceObjectTypeId, targetObjectId, targetObjectTypeId, title));
    }
    setAssociationData(connection, associations);
    }
    finally
    {
      ADSConnectionPool.release(connection);
    }
  }
  /**
   * Passes a null title, so createAssociation leaves the relationship unset.
   */
  public void setAssociationData(final String sourceObjectId, final String sourceObjectTypeId, final String targetObjectId, final String targetObjectTypeId)
      throws IllegalArgumentException, SQLException, RelationshipDetailNotFoundException
  {
    setAssociationData(sourceObjectId, sourceObjectTypeId, targetObjectId, targetObjectTypeId, null);
  }
  /**
   * Writes a single association by wrapping it in a one-element list for the shared worker.
   */
  public void setAssociationData(final String sourceObjectId, final String sourceObjectTypeId, final String targetObjectId, final String targetObjectTypeId, final String title)
      throws IllegalArgumentException, SQLException, RelationshipDetailNotFoundException
  {
    Connection connection = ADSConnectionPool.getConnection();
    connection.setAutoCommit(false);
        
    try
    {
    ADSAssociation association = createAssociation(connection, sourceObjectId, sourceObjectTypeId, targetObjectId, targetObjectTypeId, title);
    setAssociationData(connection, Arrays.asList(new ADSAssociation[] { association }));
    }
    finally
    {
      ADSConnectionPool.release(connection);
    }
  }
  /**
   * Fills a new ADSAssociation from the ids and types. The relationship is resolved only when both
   * type ids and the title are non-empty. In that case the relationship detail is looked up by
   * type pair and title on the same connection, and its id is stored as text, so an id of 42
   * becomes "42". A missing detail surfaces as RelationshipDetailNotFoundException before the DAO
   * write starts.
   */
  private ADSAssociation createAssociation(final Connection connection, final String sourceObjectId, final String sourceObjectTypeId, final String targetObjectId, final String targetObjectTypeId, final String title)
      throws IllegalArgumentException, SQLException, RelationshipDetailNotFoundException
  {
    ADSAssociation association = new ADSAssociation();
    association.setSourceObjectId(sourceObjectId);
    association.setSourceObjectTypeId(sourceObjectTypeId);
    association.setTargetObjectId(targetObjectId);
    association.setTargetObjectTypeId(targetObjectTypeId);
    if (!StringUtils.isEmpty(sourceObjectTypeId) && !StringUtils.isEmpty(targetObjectTypeId) && !StringUtils.isEmpty(title))
    {
      RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao();
      RelationshipDetailsForm relationshipDetails = relationshipDetailsDao.getRelationshipDetails(connection, sourceObjectTypeId, targetObjectTypeId, title);
      association.setRelationship("" + relationshipDetails.getId());
    }
    return association;
  }
  /**
   * Shared write step for every public setAssociationData overload. Each caller opens its own
   * connection with auto-commit off, so this step always commits and then restores auto-commit.
   */
  private void setAssociationData(final Connection connection, final List<ADSAssociation> associations) throws IllegalArgumentException, SQLException, RelationshipDetailNotFoundException
  {
    // Created without userDetails, unlike the DAO used by the delete step.
    ADSAssociationDao adsAssociationDao = new ADSAssociationDao();
    try
    {
      adsAssociationDao.setAssociationData(connection, associations);
    }
    catch (IllegalArgumentException | SQLException ex)
    {
      // Roll back and rethrow
      connection.rollback();
      // Rethrowing after the rollback lets the public overload's finally block release the
      // connection while the caller still sees the original exception. The commit below is
      // skipped.
      throw ex;
    }
    connection.commit();
    // The connection goes back to the pool in auto-commit mode.
    connection.setAutoCommit(true);
  }
  /**
   * Each forwarding method from here creates a fresh DAO and passes it the current userDetails
   * value, null if none was set.
   */
  public int getCountAssociationData(String searchString, Map<String, String> columnFilters, String sourceObjectId, String sourceObjectTypeId, String targetObjectTypeId)
  {
    ADSAssociationDao adsAssociationDao = new ADSAssociationDao(userDetails);    
    return adsAssociationDao.getCountAssociationData(searchString, columnFilters, sourceObjectId, sourceObjectTypeId, targetObjectTypeId);
  }
  public ADSAssociation getAssociationData(String sourceObjectId, String sourceObjectTypeId, String targetObjectTypeId)
  {
    ADSAssociationDao adsAssociationDao = new ADSAssociationDao(userDetails);    
    return adsAssociationDao.getAssociationData(sourceObjectId, sourceObjectTypeId, targetObjectTypeId);
  }
  public ADSAssociation getAssociationData(String searchString, Map<String, String> columnFilters, String sourceObjectId, String sourceObjectTypeId, String targetObjectTypeId, int offset, int pageSize)
  {
    ADSAssociationDao adsAssociationDao = new ADSAssociationDao(userDetails);    
    return adsAssociationDao.getAssociationData(searchString, columnFilters, sourceObjectId, sourceObjectTypeId, targetObjectTypeId, offset, pageSize);
  }
  /**
   * Paging and filter arguments are passed unchanged, and the count receives offset and pageSize
   * too.
   */
  public int getCountAssociationObjectSelections(String associationId, String sourceObjectId, String sourceObjectTypeId, String targetObjectId, String targetObjectTypeId, String relationshipDetailId, int offset, int pageSize, String searchString, Map<String, String> columnFilters, String definedBy)
  {    
    ADSAssociationDao adsAssociationDao = new ADSAssociationDao(userDetails);
    return adsAssociationDao.getCountAssociationObjectSelections(associationId, sourceObjectId, sourceObjectTypeId, targetObjectId, targetObjectTypeId, relationshipDetailId, offset, pageSize, searchString, columnFilters, definedBy);
  }
  /**
   * Returns all matching ids, so it takes no paging arguments or column filters.
   */
  public List<String> getAllAssociationObjectSelectionIds(String associationId, String sourceObjectId, String sourceObjectTypeId, String targetObjectId, String targetObjectTypeId, String relationshipDetailId, String searchString, String definedBy)
  {
    ADSAssociationDao adsAssociationDao = new ADSAssociationDao(userDetails);
    return adsAssociationDao.getAllAssociationObjectSelectionIds(associationId, sourceObjectId, sourceObjectTypeId, targetObjectId, targetObjectTypeId, relationshipDetailId, searchString, definedBy);
  }
  public List<Object> getAssociationObjectSelections(String associationId, String sourceObjectId, String sourceObjectTypeId, String targetObjectId, String targetObjectTypeId, String relationshipDetailId, int offset, int pageSize, String searchString, Map<String, String> columnFilters, String definedBy)
  {    
    ADSAssociationDao adsAssociationDao = new ADSAssociationDao(userDetails);
    return adsAssociationDao.getAssociationObjectSelections(associationId, sourceObjectId, sourceObjectTypeId, targetObjectId, targetObjectTypeId, relationshipDetailId, offset, pageSize, searchString, columnFilters, definedBy);
  }
  public List<String> getAssociationTargetIds(String sourceObjectId, String sourceObjectTypeId, String targetObjectTypeId)
  {
    ADSAssociationDao adsAssociationDao = new ADSAssociationDao(userDetails);
    return adsAssociationDao.getAssociationTargetIds(sourceObjectId, sourceObjectTypeId, targetObjectTypeId);
  }
  
  /**
   * Several sources are queried in one DAO call, and the list is passed on unchanged.
   */
  public List<String> getAssociationTargetIds(List<String> sourceObjectIds, String sourceObjectTypeId, String targetObjectTypeId) {
	  ADSAssociationDao adsAssociationDao = new ADSAssociationDao(userDetails);
	  return adsAssociationDao.getAssociationTargetIds(sourceObjectIds, sourceObjectTypeId, targetObjectTypeId);
  }
  
  /**
   * The target is given here, and ids of linked sources of the requested type are returned.
   */
  public List<String> getAssociationSourceIds(String targetObjectId, String targetObjectTypeId, String sourceObjectTypeId)
  {
    ADSAssociationDao adsAssociationDao = new ADSAssociationDao(userDetails);
    return adsAssociationDao.getAssociationSourceIds(targetObjectId, targetObjectTypeId, sourceObjectTypeId);
  }
  /**
   * This and deleteManyByIds pass no connection from this helper and declare no checked
   * exceptions; the outcome comes back as a RequestStatus.
   */
  public RequestStatus deleteAllForRelationshipExcept(String sourceObjectId, String sourceObjectTypeId, String targetObjectTypeId, List<String> associationIds)
  {
    ADSAssociationDao adsAssociationDao = new ADSAssociationDao(userDetails);
    return adsAssociationDao.deleteAllForRelationshipExcept(sourceObjectId, sourceObjectTypeId, targetObjectTypeId, associationIds);
  }
  public RequestStatus deleteManyByIds(List<String> ids)
  {
    ADSAssociationDao adsAssociationDao = new ADSAssociationDao(userDetails);
    return adsAssociationDao.deleteManyByIds(ids);
  }
  /**
   * Builds one association per source type id, each with a null source id and a null title, so no
   * relationship lookup happens. Only the type ids and the target are set on what reaches the DAO.
   * An empty list gives an empty deletion list that is still committed.
   */
  public void deleteAssociationData(final List<String> sourceObjectTypeIds, final String targetObjectId, final String targetObjectTypeId)
      throws IllegalArgumentException, SQLException, RelationshipDetailNotFoundException
  {
    Connection connection = ADSConnectionPool.getConnection();
    try
    {
    connection.setAutoCommit(false);
    // Always true, because this method opened the connection and no one else can commit it.
    boolean canCommit=true;
    
    List<ADSAssociation> associations = new ArrayList<ADSAssociation>();
    for (String sourceObjectTypeId : sourceObjectTypeIds)
    {
      ADSAssociation association = createAssociation(connection, null, sourceObjectTypeId, targetObjectId, targetObjectTypeId, null);
      associations.add(association);
    }
    deleteAssociationData(connection, associations, canCommit);
    }
    finally
    {
      ADSConnectionPool.release(connection);
    }
  }
  /**
   * A null title means the association carries no relationship id.
   */
  public void deleteAssociationData(final String sourceObjectId, final String sourceObjectTypeId, final String targetObjectId, final String targetObjectTypeId)
      throws SQLException, RelationshipDetailNotFoundException
  {
    deleteAssociationData(sourceObjectId, sourceObjectTypeId, targetObjectId, targetObjectTypeId, null);
  }
  /**
   * Deletes a single association through a one-element list, committing on its own connection.
   */
  public void deleteAssociationData(final String sourceObjectId, final String sourceObjectTypeId, final String targetObjectId, final String targetObjectTypeId, final String title)
      throws SQLException, RelationshipDetailNotFoundException
  {
    Connection connection = ADSConnectionPool.getConnection();
    connection.setAutoCommit(false);
    boolean canCommit=true;
    try
    {
    ADSAssociation association = createAssociation(connection, sourceObjectId, sourceObjectTypeId, targetObjectId, targetObjectTypeId, title);
    deleteAssociationData(connection, Arrays.asList(new ADSAssociation[] { association }), canCommit);
    }
    finally
    {
      ADSConnectionPool.release(connection);
    }
  }
  public void deleteAssociationData(final String sourceObjectId, final String sourceObjectTypeId)
      throws IllegalArgumentException, SQLException
  {
    deleteAssociationData(sourceObjectId, sourceObjectTypeId, null, false);
  }
  /**
   * Can join a caller's transaction. With a non-null con the caller keeps the connection, and with
   * canCommit false it also keeps the commit, though a DAO failure still rolls that connection
   * back before rethrowing. With a null con a pooled connection is borrowed, committed and
   * released here, whatever canCommit was.
   */
  public void deleteAssociationData(final String sourceObjectId, final String sourceObjectTypeId, Connection con, boolean canCommit)
      throws IllegalArgumentException, SQLException
  {
    Connection connection = con;
    // A connection obtained here is also released here
    boolean ownConnection = false;
    if (connection == null)
    {
      connection = ADSConnectionPool.getConnection();
      connection.setAutoCommit(false);
      // Forced to true because nothing outside this call holds the new connection to commit it.
      canCommit=true;
      ownConnection = true;
    }
    
    // Only the source id and type are set; target and relationship stay unset for the DAO.
    ADSAssociation association = new ADSAssociation();
    association.setSourceObjectId(sourceObjectId);
    association.setSourceObjectTypeId(sourceObjectTypeId);
    
    try
    {
    deleteAssociationData(connection, Arrays.asList(new ADSAssociation[] { association }), canCommit);
    }
    finally
    {
    // A caller's connection is left open for the caller to keep using or commit.
    if (ownConnection)
    {
      ADSConnectionPool.release(connection);
    }
    }
  }
  
  /**
   * Passing a null connection makes this call borrow, commit and release its own.
   */
  public void deleteAssociationData(final List<Integer> sourceObjectIds, final String sourceObjectTypeId)
      throws SQLException, RelationshipDetailNotFoundException
  {
    deleteAssociationData(sourceObjectIds, sourceObjectTypeId, null, false);
  }
  
  /**
   * Handles the connection like the single-id overload, but carries the integer ids in the
   * association's id-list field.
   */
  public void deleteAssociationData(final List<Integer> sourceObjectIds, final String sourceObjectTypeId, Connection con, boolean canCommit)
      throws IllegalArgumentException, SQLException
  {
    Connection connection = con;
    // A connection obtained here is also released here
    boolean ownConnection = false;
    if (connection == null)
    {
      connection = ADSConnectionPool.getConnection();
      connection.setAutoCommit(false);
      canCommit=true;
      ownConnection = true;
    }
    
    ADSAssociation association = new ADSAssociation();
    // The whole id list goes into one association, so the DAO receives a single-element list
    // rather than one entry per id.
    association.setSourceObjectIdsList(sourceObjectIds);
    association.setSourceObjectTypeId(sourceObjectTypeId);
    
    try
    {
    deleteAssociationData(connection, Arrays.asList(new ADSAssociation[] { association }), canCommit);
    }
    finally
    {
    if (ownConnection)
    {
      ADSConnectionPool.release(connection);
    }
    }
  }
  
  /**
   * Shared delete step, using a DAO built with userDetails. Commit and restoring auto-commit
   * happen only when canCommit is true, so a caller's connection with canCommit false stays
   * uncommitted and in manual-commit mode.
   */
  private void deleteAssociationData(final Connection connection, final List<ADSAssociation> associations, boolean canCommit) throws IllegalArgumentException, SQLException
  {
    ADSAssociationDao adsAssociationDao = new ADSAssociationDao(userDetails);
    try
    {
      adsAssociationDao.deleteAssociationData(connection, associations);
    }
    catch (IllegalArgumentException | SQLException ex)
    {
      // Roll back and rethrow
      connection.rollback();
      // The rollback undoes all work on the connection since its last commit, including a caller's
      // earlier statements when the connection was passed in.
      throw ex;
    }
    if(canCommit){
    connection.commit();
    connection.setAutoCommit(true);
    }
  }
  /**
   * This method checks if an association exists between source and target
   * 
   * @param sourceObjectId
   * @param targetObjectId
   * @param relationshipDetailId
   */
  public RequestStatus associationExists(String sourceObjectId, String targetObjectId, String relationshipDetailId)
  {
    // The existence check and the lookups by association id create their DAO without userDetails.
    ADSAssociationDao adsAssociationDao = new ADSAssociationDao();
    return adsAssociationDao.associationExists(sourceObjectId, targetObjectId, relationshipDetailId);
  }
  
  public ADSAssociation getADSAssociationById(final String associationId)
  {
    ADSAssociationDao adsAssociationDao = new ADSAssociationDao();
    return adsAssociationDao.getADSAssociationById(associationId);
  }
  public List<String> getAssociationIdsInScope(List<String> ids)
  {
    // Unlike the lookups around it, this passes userDetails to the DAO.
    ADSAssociationDao adsAssociationDao = new ADSAssociationDao(userDetails);
    return adsAssociationDao.getAssociationIdsInScope(ids);
  }

  /**
   * this method gives association list for the ids passed in ids 
   * @param ids
   * @return list of associated
   */
  public List<ADSAssociation>getAssociations(List<Integer> ids){
	  // Returns ADSAssociation values for integer ids, while getAssociationsByIds returns the API
	  // Association type.
	  ADSAssociationDao adsAssociationDao = new ADSAssociationDao();
	  return adsAssociationDao.getAssociations(ids);
  }
  
  /**
   * 
     * @param objectId
     * @param objectTypeId
   * @return list of ADSAssociation objects
   */
  	public List<ADSAssociation> getAssociations(int objectId, int objectTypeId) {
		// Object-based lookup returning ADSAssociation values; getAssociationsByObjetcId is the
		// counterpart that returns Association beans.
		ADSAssociationDao adsAssociationDao = new ADSAssociationDao();
		return adsAssociationDao.getAssociations(objectId, objectTypeId);
	}

  	/**
  	 * 
  	 * @param id
  	 * @return Association
  	 */
	public Association getAssociationById(int id) {
		// Single-id counterpart of getAssociationsByIds, returning the API Association bean.
		ADSAssociationDao adsAssociationDao = new ADSAssociationDao();
			return adsAssociationDao.getAssociationById(id);
	}
	
	/**
	 * @param ids
	 * @return List of Association
	 */
	public List<Association> getAssociationsByIds(List<Integer> ids) {
		// Bulk form of getAssociationById, with all ids sent to the DAO in one call.
		ADSAssociationDao adsAssociationDao = new ADSAssociationDao();
		return adsAssociationDao.getAssociationsByIds(ids);
	}
	
	/**
	 * @param objectId
	 * @param objectTypeId
	 * @return List of Association
	 */
	public List<Association> getAssociationsByObjetcId(final int objectId, final int objectTypeId)
	{
		// Returns API Association beans for the object, where getAssociations(int, int) returns
		// ADSAssociation values.
		ADSAssociationDao adsAssociationDao = new ADSAssociationDao();
		return adsAssociationDao.getAssociationsByObjetcId(objectId, objectTypeId);
	}
	
}
