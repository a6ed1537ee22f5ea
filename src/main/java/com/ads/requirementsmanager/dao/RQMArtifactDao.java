/*
 * Reads and writes requirement-artifact rows over JDBC. Each method takes a connection from
 * ADSConnectionPool, prepares the SQL that QueryReader.getDBQuery returns for a dotted query key,
 * and binds parameters by position. It then maps result rows into ArtifactTemplate or
 * RQMArtifactForm beans and releases its JDBC objects in a finally block. Flags stored as "Y"/"N"
 * strings become booleans on read and are written back the same way. Most caught exceptions are
 * only logged, and the method returns whatever it had built; the two RQMArtifactForm queries
 * instead rethrow SQLException as DaoException.
 */
package com.ads.requirementsmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.requirementsmanager.form.RQMArtifactForm;
import com.ads.requirementsmanager.form.RQMSpecificationArtifactForm;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Has no instance fields, and each method opens and releases its own connection, so calls do not
 * depend on one another or on their order.
 */
public class RQMArtifactDao {

  private static final Logger logger = LogManager.getLogger(RQMArtifactDao.class);
  
  /**
   * Returns every row of the list query, since no parameter is bound. The result is null rather
   * than an empty list when no row comes back, so callers must check for null. If an exception is
   * caught partway through, the rows mapped so far are still returned.
   */
  public List<ArtifactTemplate> getListRQMArtifacts() {
    Connection con = null;    
    PreparedStatement pstm = null;
    ResultSet rs = null;
    String query = null;
    List<ArtifactTemplate> rqmArtifactList = null;
    ArtifactTemplate artifact = null;
    
    try {
      con = ADSConnectionPool.getConnection();
      query = "com.ads.requirementsmanager.dao.rqmartifactdao.getListRQMArtifacts";
      pstm = con.prepareStatement(QueryReader.getDBQuery(query));            
      rs = pstm.executeQuery();
      // The first next() both tests for an empty result and moves to row one, so the list is only
      // created when at least one row exists. The do-while then keeps that first row instead of
      // skipping it.
      if (rs.next()) {
        rqmArtifactList = new ArrayList<ArtifactTemplate>();
        do {
          artifact = new ArtifactTemplate();
          artifact.setArtifactName(rs.getString("ARTIFACT_NAME"));
          artifact.setArtifactId(rs.getInt("ARTIFACT_ID"));
          artifact.setArtifactDescription(rs.getString("ARTIFACT_DESCRIPTION"));
          artifact.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
          artifact.setParentArtifactId(rs.getInt("PARENT_ARTIFACT_ID"));
          artifact.setTreeNodePolicy(rs.getInt("TREE_NODE_POLICY"));
          // Only an exact "Y" maps to true; "N", lowercase "y" or any other text maps to false.
          artifact.setSupportDocumentUpload(rs.getString("SUPPORT_DOCUMENT_UPLOAD").equals("Y") ? true : false);
          artifact.setEnableDescription(rs.getString("ENABLE_DESCRIPTION").equals("Y") ? true : false);
          // Audit history comes from a separate HistoryDAO call for each row, keyed by the
          // artifact id and the object type parsed from AMMObjectTypes.REQM_ARTIFACT_ID. Twenty
          // rows therefore mean twenty extra lookups. A NumberFormatException from the parse is
          // caught below.
          artifact.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("ARTIFACT_ID"),
              Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID)));
          rqmArtifactList.add(artifact);
        } while (rs.next());      
      }
    } catch (SQLException | NumberFormatException e) {
      logger.error("Exception Occured in getListRQMArtifacts method ", e);
    } finally {
      // Runs on success and after a caught exception alike, so the pooled connection goes back to
      // the pool on both paths.
      ADSConnectionPool.release(rs, pstm, con);
    }
    return rqmArtifactList;
  }

  /**
   * Inserts one artifact row and reports the database-generated ARTIFACT_ID through the returned
   * status. On success, requestSuccess is true and userObject holds the new id. If no row is
   * inserted, statusNumber is -100. After a caught SQLException, the status is returned with its
   * defaults, never marked successful.
   */
  public RequestStatus<Integer> insertNewRQMArtifact(ArtifactTemplate artifact) {    
    Connection con = null;    
    String query = null;
    RequestStatus<Integer> requestStatus = new RequestStatus<Integer>();    
    PreparedStatement pstm = null;
    ResultSet rs = null;
    int artifactId = 0;
    int recCount;
    try {
      con = ADSConnectionPool.getConnection();
      query = "com.ads.requirementsmanager.dao.rqmartifactdao.insertnewrqmartifact";
      // Naming the ARTIFACT_ID column tells the driver which generated value getGeneratedKeys
      // should return after the insert.
      pstm = con.prepareStatement(QueryReader.getDBQuery(query),new String[]{"ARTIFACT_ID"});
      // Pre-incrementing pos makes the first bound index 1. The seven binds below must stay in the
      // same order as the placeholders in the stored SQL.
      int pos = 0;
      // The int template id is bound as text by concatenating it with an empty string, so 12 is
      // sent as "12".
      pstm.setString(++pos, artifact.getSpecificationTemplateId()+"");
      pstm.setString(++pos, artifact.getArtifactName());
      pstm.setString(++pos, artifact.getArtifactDescription());
      pstm.setInt(++pos, artifact.getParentArtifactId());
      pstm.setInt(++pos, artifact.getTreeNodePolicy());
      pstm.setString(++pos,(artifact.isSupportDocumentUpload()? "Y" : "N"));
      pstm.setString(++pos,(artifact.isEnableDescription()? "Y" : "N"));
      recCount = pstm.executeUpdate();      
      if (recCount < 1) {
        requestStatus.setStatusNumber(-100);
        requestStatus.setStatusMessage("Create failed!");
      } else {      
        rs = pstm.getGeneratedKeys();
        // If the driver returns no key row, the insert still happened, but requestSuccess stays at
        // its default and no id is set.
        if (rs.next()) {
          artifactId = rs.getInt(1);
          requestStatus.setRequestSuccess(true);
          requestStatus.setUserObject(artifactId);
        }    
      }      
    } catch (SQLException e) {
      logger.error("Exception Occured in insertNewRQMArtifact method ", e);
    } finally {
      ADSConnectionPool.release(null, pstm, con);
    }      
    return requestStatus;
  }

  /**
   * Returns the artifacts belonging to one specification template, with the id bound as a string.
   * Rows are mapped exactly as in getListRQMArtifacts, including the per-row HistoryDAO audit
   * lookup, and the result is null when nothing matches.
   */
  public List<ArtifactTemplate> getRQMArtifacts(String templateId) {
    List<ArtifactTemplate> artifacts = null;
    ArtifactTemplate artifact = null;
    String query = null;
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;     
    try {
      con = ADSConnectionPool.getConnection();
      query = "com.ads.requirementsmanager.dao.rqmartifactdao.getrqmartifactsbyspectemplateid";
      pstm = con.prepareStatement(QueryReader.getDBQuery(query));      
      pstm.setString(1,templateId);
      rs = pstm.executeQuery();
      if (rs.next()) {
        artifacts = new ArrayList<ArtifactTemplate>();
        do {
          artifact = new ArtifactTemplate();
          artifact.setArtifactId(rs.getInt("ARTIFACT_ID"));
          artifact.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
          artifact.setArtifactName(rs.getString("ARTIFACT_NAME"));
          artifact.setArtifactDescription(rs.getString("ARTIFACT_DESCRIPTION"));
          artifact.setParentArtifactId(rs.getInt("PARENT_ARTIFACT_ID"));
          artifact.setTreeNodePolicy(rs.getInt("TREE_NODE_POLICY"));
          artifact.setSupportDocumentUpload(rs.getString("SUPPORT_DOCUMENT_UPLOAD").equals("Y") ? true : false);
          artifact.setEnableDescription(rs.getString("ENABLE_DESCRIPTION").equals("Y") ? true : false);
          artifact.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("ARTIFACT_ID"),
              Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID)));
          artifacts.add(artifact);
        } while(rs.next());
      }
      
    } catch (SQLException | NumberFormatException e) {
      logger.error("Exception Occured in getRQMArtifacts method ", e);
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return artifacts;
  }

  /**
   * Returns the artifact ids of a template as strings. Unlike the other lookups, the result is an
   * empty list, not null, when there are no rows or an exception is caught.
   */
  public List<String> getArtifactIds(int templateId) {
    List<String> artifactIds = new ArrayList<>();
    String query = null;
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;    
    try {
      con = ADSConnectionPool.getConnection();
      query = "com.ads.requirementsmanager.dao.rqmartifactdao.getartifactids";
      pstm = con.prepareStatement(QueryReader.getDBQuery(query));      
      pstm.setInt(1, templateId);
      rs = pstm.executeQuery();
      // A plain while loop is enough here because the list already exists before the query runs.
      while(rs.next()) {
        artifactIds.add(rs.getString("ARTIFACT_ID"));
      }
    } catch (SQLException | NumberFormatException e) {
      logger.error("Exception Occured in getArtifactIds method ", e);
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }   
    return artifactIds;
  }

  /**
   * Maps only the first row of the result into a bean, so any further rows are ignored. Returns
   * null when no row matches or when an exception is caught before the bean is built.
   */
  public ArtifactTemplate getArtifactDetails(int artifactId) {
    Connection con = null;
    String query = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    ArtifactTemplate artifact = null;
    try {
      con = ADSConnectionPool.getConnection();
      query = "com.ads.requirementsmanager.dao.rqmartifactdao.getartifactdetails";
      pstm = con.prepareStatement(QueryReader.getDBQuery(query));      
      pstm.setInt(1, artifactId);
      rs = pstm.executeQuery();
      if (rs.next()) {
        artifact = new ArtifactTemplate();
        artifact.setArtifactId(rs.getInt("ARTIFACT_ID"));
        artifact.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
        artifact.setArtifactName(rs.getString("ARTIFACT_NAME"));
        artifact.setArtifactDescription(rs.getString("ARTIFACT_DESCRIPTION"));
        artifact.setParentArtifactId(rs.getInt("PARENT_ARTIFACT_ID"));    
        artifact.setTreeNodePolicy(rs.getInt("TREE_NODE_POLICY"));
        artifact.setSupportDocumentUpload(rs.getString("SUPPORT_DOCUMENT_UPLOAD").equals("Y") ? true : false);
        artifact.setEnableDescription(rs.getString("ENABLE_DESCRIPTION").equals("Y") ? true : false);
        artifact.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("ARTIFACT_ID"),
            Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID)));
      }
    } catch (SQLException | NumberFormatException e) {
      logger.error("Exception Occured in getArtifactDetails method ", e);
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return artifact;
  }
  
  
  /**
   * Lists artifacts under a given parent within a template as RQMArtifactForm beans. Audit fields
   * are read from columns of the same row, so there is no per-row HistoryDAO call. A SQLException
   * is logged and rethrown as a DaoException that carries only a message, so the stack trace
   * appears only in the log.
   */
  public List<RQMArtifactForm> getRQMArtifacts(String templateId, String parentArtifactid)
      throws DaoException {
    Connection con = null; 
    int pos;
    PreparedStatement pstm = null;
    ResultSet rs = null;    
    String query = null;
    RQMArtifactForm rqmArtifactForm = null;
    List<RQMArtifactForm> rqmArtifactForms = null;
    
    try {
      pos = 0;
      con = ADSConnectionPool.getConnection();
      query = "com.ads.requirementsmanager.dao.rqmartifactdao.getrqmartifactslist";
      pstm = con.prepareStatement(QueryReader.getDBQuery(query));
      // The object-type id fills the first two placeholders, and the template and parent ids fill
      // the third and fourth. This order must match the stored SQL.
      pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID));
      pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID));
      pstm.setString(++pos, templateId);
      pstm.setString(++pos, parentArtifactid);
      rs = pstm.executeQuery();
      if (rs.next()) {
        rqmArtifactForms = new ArrayList<RQMArtifactForm>();
        do {
          rqmArtifactForm = new RQMArtifactForm();
          rqmArtifactForm.setArtifactName(rs.getString("ARTIFACT_NAME"));
          rqmArtifactForm.setArtifactId(rs.getInt("ARTIFACT_ID"));
          rqmArtifactForm.setArtifactDescription(rs.getString("ARTIFACT_DESCRIPTION"));
          rqmArtifactForm.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
          rqmArtifactForm.setParentArtifactId(rs.getInt("PARENT_ARTIFACT_ID"));
          rqmArtifactForm.setTreeNodePolicy((rs.getInt("TREE_NODE_POLICY")));
          rqmArtifactForm.setSupportDocumentUpload(rs.getString("SUPPORT_DOCUMENT_UPLOAD").equals("Y") ? true : false);
          rqmArtifactForm.setEnableDescription(rs.getString("ENABLE_DESCRIPTION").equals("Y") ? true : false);
         
          // Created, last-modified user and timestamp values are copied straight from the row into
          // a fresh AuditHistory for each form.
          AuditHistory auditHistory = new AuditHistory();
          auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
          auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
          auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
          auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
          rqmArtifactForm.setAuditHistory(auditHistory);
          rqmArtifactForms.add(rqmArtifactForm);
        } while(rs.next());
      }
    } catch (SQLException sqlException) {
      logger.error("Exception Occured during Method getRQMArtifacts ", sqlException);
      throw new DaoException("Exception Occured during Method getRQMArtifacts ");
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return rqmArtifactForms;
  }

  
  /**
   * Deletes the specification artifacts linked to the artifact first, then the artifact row
   * itself, on one connection. An id of zero or less returns an untouched status, with no success
   * flag and no message, before any connection is taken. The status carries the deleted
   * spec-artifact ids only when that first step removed rows.
   */
  public RequestStatus<List<Integer>> deleteRqmArtifact(int artifactId) {
    Connection con = null;    
    PreparedStatement pstm = null;
    String query = null;
    RequestStatus<List<Integer>> reqStatus = new RequestStatus<List<Integer>>();
    List<Integer> specArtifactIdsList = null;
    try {
     
      if (artifactId <= 0) {
        return reqStatus;      
      }
      specArtifactIdsList = new ArrayList<Integer>();
      // The linked spec artifacts are fetched through RQMSpecificationArtifactDao before this
      // method takes its own connection from the pool.
      RQMSpecificationArtifactDao rqmSpecificationArtifactDao = new RQMSpecificationArtifactDao();
      List<RQMSpecificationArtifactForm> rqmSpecArtifactsList = rqmSpecificationArtifactDao
          .getSpecArtifactsForArtifact(artifactId);
      con = ADSConnectionPool.getConnection();
      
      // With no linked spec artifacts, this step is skipped, and userObject stays null even when
      // the artifact row is later deleted.
      if (rqmSpecArtifactsList != null && rqmSpecArtifactsList.size() > 0) {
        for (RQMSpecificationArtifactForm rqmSpecArtifactForm : rqmSpecArtifactsList) {
          specArtifactIdsList.add(Integer.valueOf(rqmSpecArtifactForm.getSpecificationArtifactId()));
        }
        
        // The id list is inlined into the query text as a comma-separated value list
        query = QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmartifactdao.deleterqmspecartifact");
        // List.toString gives "[3, 7, 9]" and stripping the brackets leaves "3, 7, 9", which
        // replaces the %SPECARTIFACTIDS% token in the stored SQL.
        query = query.replace("%SPECARTIFACTIDS%", specArtifactIdsList.toString()
            .replaceAll("\\[", "").replaceAll("\\]", ""));
        pstm = con.prepareStatement(query);
        int i = pstm.executeUpdate();
        // Success is set as soon as any spec-artifact row is deleted, so a later zero-row artifact
        // delete still returns requestSuccess true, with no message.
        if(i>0) {
          reqStatus.setRequestSuccess(true);
          reqStatus.setUserObject(specArtifactIdsList);  
        }
      }
      
      // Releases the first statement before the variable is reassigned, because the finally block
      // only sees the last statement held in pstm.
      ADSConnectionPool.release(pstm);
      query = "com.ads.requirementsmanager.dao.rqmartifactdao.deleterqmartifact";
      pstm = con.prepareStatement(QueryReader.getDBQuery(query));
      // The artifact id is the only parameter of the artifact delete.
      pstm.setInt(1,artifactId);
      int delCount = pstm.executeUpdate();
      if(delCount > 0) {
        reqStatus.setRequestSuccess(true);
        reqStatus.setStatusMessage("Artifact Deleted Successfully");
      }
      return reqStatus;
    } catch (Exception e) {      
      logger.error("Exception occured in deleteRqmArtifact method,for artifactId: "+artifactId, e);
      reqStatus.setStatusMessage("Failure in deleting the Artifact");
      reqStatus.setRequestSuccess(false);
      return reqStatus;
    } finally {
      ADSConnectionPool.release(null, pstm, con);
    }
  }
  
  /**
   * Updates the name, description, tree node policy and both flags of the artifact with the given
   * id. The template and parent ids are not bound here. When no row matches, statusNumber is -99.
   * Any caught exception leaves the status at its defaults, never successful.
   */
  public RequestStatus updateArtifact(ArtifactTemplate artifact) {    
    Connection con = null;    
    String query = null;
    RequestStatus requestStatus = new RequestStatus();    
    PreparedStatement pstm = null;    
    int recCount;
    try {
      con = ADSConnectionPool.getConnection();
      query = "com.ads.requirementsmanager.dao.rqmartifactdao.updateartifact";
      pstm = con.prepareStatement(QueryReader.getDBQuery(query));
      int pos = 0;
      pstm.setString(++pos, artifact.getArtifactName());
      pstm.setString(++pos, artifact.getArtifactDescription());
      pstm.setInt(++pos, artifact.getTreeNodePolicy());
      pstm.setString(++pos,(artifact.isSupportDocumentUpload()? "Y" : "N"));
      pstm.setString(++pos,(artifact.isEnableDescription()? "Y" : "N"));
      // The artifact id is bound last, as the sixth parameter, after the five values being
      // written.
      pstm.setInt(++pos, artifact.getArtifactId());
      recCount = pstm.executeUpdate();
      
      if (recCount < 1) {
        requestStatus.setStatusNumber(-99);
        requestStatus.setStatusMessage("Create failed!");
      } else {
          requestStatus.setRequestSuccess(true);
      }
    } catch (Exception e) {
      logger.error("Exception Occured in updateArtifact method ", e);
    } finally {
      ADSConnectionPool.release(null, pstm, con);
    }  
    return requestStatus;
  }
  
  /**
   * Same row-to-form mapping as the four-argument getRQMArtifacts, but binds only the template and
   * parent ids and sets no audit history. Its query key uses a different dotted prefix from most
   * keys in this class and must match the stored key exactly as written. A SQLException is
   * rethrown as a DaoException.
   */
  public List<RQMArtifactForm> getListRQMArtifactsTree(String templateId, String parentArtifactid)
      throws DaoException {
    Connection con = null;   
    int pos;
    PreparedStatement pstm = null;
    ResultSet rs = null;    
    String query = null;
    RQMArtifactForm rqmArtifactForm = null;
    List<RQMArtifactForm> rqmArtifactForms = null;
    try {
      pos = 0;
      con = ADSConnectionPool.getConnection();
      query = "com.ads.requirementmanager.dao.requirementmanagerdao.getartifactslisttree";
      pstm = con.prepareStatement(QueryReader.getDBQuery(query));
      pstm.setString(++pos, templateId);
      pstm.setString(++pos, parentArtifactid);
      rs = pstm.executeQuery();
      if (rs.next()) {
        rqmArtifactForms = new ArrayList<RQMArtifactForm>();
        do {
          rqmArtifactForm = new RQMArtifactForm();
          rqmArtifactForm.setArtifactName(rs.getString("ARTIFACT_NAME"));
          rqmArtifactForm.setArtifactId(rs.getInt("ARTIFACT_ID"));
          rqmArtifactForm.setArtifactDescription(rs.getString("ARTIFACT_DESCRIPTION"));
          rqmArtifactForm.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
          rqmArtifactForm.setParentArtifactId(rs.getInt("PARENT_ARTIFACT_ID"));
          rqmArtifactForm.setTreeNodePolicy((rs.getInt("TREE_NODE_POLICY")));
          rqmArtifactForm.setSupportDocumentUpload(rs.getString("SUPPORT_DOCUMENT_UPLOAD").equals("Y") ? true : false);
          rqmArtifactForm.setEnableDescription(rs.getString("ENABLE_DESCRIPTION").equals("Y") ? true : false);
          rqmArtifactForms.add(rqmArtifactForm);
        } while (rs.next());
      }
    } catch (SQLException sqlException) {
     
      logger.error("Exception Occured during Method getListRQMArtifactsTree ", sqlException);
      throw new DaoException("Exception Occured during Method getListRQMArtifactsTree ");
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }    
    return rqmArtifactForms;
  }

  /**
   * Finds artifacts by specification name, subject id and project name, bound at positions one to
   * three. Only the id, name, description, template, parent and tree policy are mapped. The flags
   * and audit history are never set on these beans, and the result is null when nothing matches.
   */
  public List<ArtifactTemplate> getArtifacts(String specificationName, int subjId, String projName) {
    Connection con = null;
    String query = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    List<ArtifactTemplate> artifactList = null;
    ArtifactTemplate artifactForm = null;
    try {
      con = ADSConnectionPool.getConnection();
      query = "com.ads.requirementmanager.dao.rqmartifactdao.getartifacts";
      pstm = con.prepareStatement(QueryReader.getDBQuery(query));
      
      pstm.setString(1, specificationName);
      pstm.setInt(2, subjId);
      pstm.setString(3, projName);
      rs = pstm.executeQuery();
      if (rs.next()) {
        artifactList = new ArrayList<ArtifactTemplate>();
        do {
          artifactForm = new ArtifactTemplate();
          artifactForm.setArtifactName(rs.getString("ARTIFACT_NAME"));
          artifactForm.setArtifactId(rs.getInt("ARTIFACT_ID"));
          artifactForm.setArtifactDescription(rs.getString("ARTIFACT_DESCRIPTION"));
          artifactForm.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
          artifactForm.setParentArtifactId(rs.getInt("PARENT_ARTIFACT_ID"));
          artifactForm.setTreeNodePolicy((rs.getInt("TREE_NODE_POLICY")));
          artifactList.add(artifactForm);
        } while(rs.next());
      }
    } catch (SQLException | NumberFormatException e) {
      logger.error("Exception Occured in getArtifacts method ", e);
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return artifactList;
  }

  /**
   * Starts from true and turns false only when the query finds a row for this artifact with the
   * status "Passive". The method therefore also answers true when a caught exception stops the
   * query.
   */
  public boolean isArtifactFromEditable(int artifactId) {
    boolean isEligible = true;
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    String query = null;
    try {
      con = ADSConnectionPool.getConnection();
      query = "com.ads.requirementsmanager.dao.rqmartifactdao.isartifactformeditble";
      pstm = con.prepareStatement(QueryReader.getDBQuery(query));
      pstm.setInt(1,artifactId);
      // The second placeholder receives the literal "Passive", so the check does not depend on any
      // caller-supplied status.
      pstm.setString(2,"Passive");
      rs = pstm.executeQuery();
      // A single row is enough to make the artifact non-editable; further rows are never read.
      if(rs.next()) {
        isEligible = false;
      }      
    } catch (Exception e) {
      logger.error("Exception Occured in method getPassiveTemplates  ", e);
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return isEligible;
  }

  /**
   * Returns the sub-artifacts of the given artifact id, which is bound as a string. Rows are
   * mapped exactly as in getRQMArtifacts(String), including the per-row HistoryDAO audit lookup.
   * The result is null when there are no rows, and it holds the rows mapped so far when an
   * exception is caught partway through.
   */
  public List<ArtifactTemplate> getAllSubArtifacts(String artifactId) {
    List<ArtifactTemplate> artifacts = null;
    ArtifactTemplate artifact = null;
    String query = null;
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;     
    try {
      con = ADSConnectionPool.getConnection();
      query = "com.ads.requirementsmanager.dao.rqmartifactdao.getallsubartifactsbyartifactid";
      pstm = con.prepareStatement(QueryReader.getDBQuery(query));      
      pstm.setString(1,artifactId);
      rs = pstm.executeQuery();
      if (rs.next()) {
        artifacts = new ArrayList<ArtifactTemplate>();
        do {
          artifact = new ArtifactTemplate();
          artifact.setArtifactId(rs.getInt("ARTIFACT_ID"));
          artifact.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
          artifact.setArtifactName(rs.getString("ARTIFACT_NAME"));
          artifact.setArtifactDescription(rs.getString("ARTIFACT_DESCRIPTION"));
          artifact.setParentArtifactId(rs.getInt("PARENT_ARTIFACT_ID"));
          artifact.setTreeNodePolicy(rs.getInt("TREE_NODE_POLICY"));
          artifact.setSupportDocumentUpload(rs.getString("SUPPORT_DOCUMENT_UPLOAD").equals("Y") ? true : false);
          artifact.setEnableDescription(rs.getString("ENABLE_DESCRIPTION").equals("Y") ? true : false);
          artifact.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("ARTIFACT_ID"),
              Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID)));
          artifacts.add(artifact);
        } while(rs.next());
      }      
    } catch (SQLException | NumberFormatException e) {
      logger.error("Exception Occured in getAllSubArtifacts method ", e);
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return artifacts;
  }

}
