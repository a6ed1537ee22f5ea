package com.quarazo.bgaimanager.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.vo.AssociatedRelationship;
import com.zalnorex.mm.util.ReScheduleAMMJobs;
import com.quarazo.bgaimanager.dao.BgmMetadataAIMatchDao;
import com.quarazo.bgaimanager.vo.BgmMetadataAutoMResult;
import com.quarazo.bgaimanager.vo.BgmMetadataConfiguration;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;

/**
 * Thin façade over BgmMetadataAIMatchDao. Every method builds a fresh DAO with this instance's
 * userDetails, so no DAO state is shared between calls.
 */
public class BgmMetadataAIMatchHelper {

  private UserDetails userDetails;

  /**
   * Leaves userDetails null. Methods that read userDetails directly, such as
   * getBgmMetaDataAssociationJobDetails, then throw a NullPointerException.
   */
  public BgmMetadataAIMatchHelper() {
  }

  public BgmMetadataAIMatchHelper(final UserDetails userDetails) {
    this.userDetails = userDetails;
  }

  /**
   * Get the BgmMetadataAi match job details of the logged-in user from the database
   * @return JSON object
   */
  public JSONObject getBgmMetaDataAssociationJobDetails() {
    final BgmMetadataAIMatchDao dao = new BgmMetadataAIMatchDao(this.userDetails);
    // Needs the UserDetails constructor, because a null userDetails fails here before the DAO is
    // reached.
    String loginUser = userDetails.getUserId();
    return dao.getBgmMetaDataAssociationJobDetails(loginUser);
  }

  /**
   * Get BGM Catalogs for the filter combo box
   * @param scopeType
   * @param businessAssetType
   * @param sourceCatalogObjectTypeId
   */
  public JSONArray getBGMCatalogsForFilterCombo(String scopeType, String businessAssetType, String sourceCatalogObjectTypeId) {
    final BgmMetadataAIMatchDao dao = new BgmMetadataAIMatchDao(this.userDetails);
    return dao.getBGMCatalogsForFilterCombo(scopeType, businessAssetType, sourceCatalogObjectTypeId);
  }

  /**
   * Get List of Relationship Details on objectsource(term)/target object association
   * @param targetObjectTypeId
   * @return Return list of association details
   */
  public List<AssociatedRelationship> getRelationshipMasterOnTableObjectTypeId(Integer targetObjectTypeId) {
    final BgmMetadataAIMatchDao dao = new BgmMetadataAIMatchDao(this.userDetails);
    // The source type is always the business term type. AMMObjectTypes.BGM_TERM_ID must parse as
    // an int, or a NumberFormatException escapes.
    return dao.getRelationshipMasterOnSourceObjectTargetObjectTypeId(targetObjectTypeId, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
  }

  /**
   * Get List of Relationship Details on column/term association
   * @param targetObjectTypeId
   * @param sourceObjectTypeId
   * @return Return list of association details
   */
  public List<AssociatedRelationship> getRelationshipMasterOnColumnObjectTypeId(Integer targetObjectTypeId, Integer sourceObjectTypeId) {
    final BgmMetadataAIMatchDao dao = new BgmMetadataAIMatchDao(this.userDetails);
    return dao.getRelationshipMasterOnSourceObjectTargetObjectTypeId(targetObjectTypeId, sourceObjectTypeId);
  }

  public Boolean insertBgmMetaDataAIMatchConfig(JSONArray items) {
    final BgmMetadataAIMatchDao dao = new BgmMetadataAIMatchDao(this.userDetails);
    return dao.insertBgmMetaDataAIMatchConfig(items);
  }

  public Boolean insertBTAssociationItems(JSONArray items) {
    final BgmMetadataAIMatchDao dao = new BgmMetadataAIMatchDao(this.userDetails);
    return dao.insertBTAssociationItems(items);
  }

  public JSONArray getAssociatedItems(int sourceObjectId, int sourceObjectTypeId) {
    final BgmMetadataAIMatchDao dao = new BgmMetadataAIMatchDao(this.userDetails);
    return dao.getAssociatedItems(sourceObjectId, sourceObjectTypeId);
  }

  /**
   * Schedules the weekly auto match job if it is not scheduled yet.
   */
  public void scheduleBgmMetaDataAutoMatchJob() {
    try {
      // With no scheduler available, the method returns without scheduling anything and without
      // reporting it.
      final Scheduler scheduler = ReScheduleAMMJobs._scheduler;
      if (scheduler != null) {
        final JobKey jobKey = new JobKey("Auto Match Business Term - Technical Metadata",
            ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.BGM_METADATA_AI_MATCH_SCHEDULE_ID));

        // Only a job under this exact key blocks scheduling. The jobName put into the config map
        // below is a separate string and is not used for this check.
        if (!scheduler.checkExists(jobKey)) {

          final Map<String, String> _jobConfigMap = new HashMap<String, String>();
          _jobConfigMap.put("jobName", "Auto Match Business Term-Technical Metadata");
          _jobConfigMap.put("objectTypeId", AMMObjectTypes.BGM_METADATA_AI_MATCH_SCHEDULE_ID);
          // "-1" stands for no single object, since this job is not tied to one catalog item.
          _jobConfigMap.put("objectId", "-1");
          _jobConfigMap.put("period", "everyWeek");
          // first run: the coming Saturday (today if it is Saturday), one hour after the current time
          final Calendar calendar = Calendar.getInstance();
          // If today is already Saturday, the loop does not run and the date stays today.
          while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
          }

          // The hour is added after the day shift and keeps the current time of day. For example,
          // Wednesday 10:15 becomes Saturday 11:15, and Saturday 23:30 becomes Sunday 00:30.
          Date newDate = DateUtils.addHours(calendar.getTime(), 1);
          // The string must match this pattern, for example "03-14-2026 11:15", since it is passed
          // on as text rather than as a Date.
          final String dateAsString = new SimpleDateFormat("MM-dd-yyyy HH:mm").format(newDate);
          _jobConfigMap.put("scheduledDateTime", dateAsString);
          new AMMSchedulerUtil().scheduleAMMJob(_jobConfigMap);
        }
      }
    } catch (SchedulerException ex) {
      // Only SchedulerException is caught and logged. The caller gets no signal that scheduling
      // failed.
      DatabaseUtil.logger.error("Exception Occured in scheduleBgmMetaDataAutoMatchJob method " + ex.getMessage(), ex);
    }
  }

  /**
   * @param sourceObjectId
   * @param matchType
   */
  public JSONArray loadSystemsAndEnvironments(int sourceObjectId, String matchType) {
    final BgmMetadataAIMatchDao dao = new BgmMetadataAIMatchDao(this.userDetails);
    return dao.loadSystemsAndEnvironments(sourceObjectId, matchType);
  }

  /**
   * @param sourceObjectId
   * @param matchType
   */
  public List<BgmMetadataConfiguration> getConfigurationOnCategoryId(int sourceObjectId, String matchType) {
    final BgmMetadataAIMatchDao dao = new BgmMetadataAIMatchDao(this.userDetails);
    return dao.getConfigurationOnCategoryId(sourceObjectId,matchType);

  }
  
  /**
   * Removes the Auto Match Configuration details from the database.
   * @param scatIds
   */
  public RequestStatus deleteBgmMetaDataAIMatchConfig(final List<Integer> scatIds, final int objectTypeId, final Connection con,
      final boolean useConnection) {
      // The caller supplies con and useConnection, so these deletes can run inside the caller's
      // own transaction together with the other delete and update calls.
      final BgmMetadataAIMatchDao bgAIDao = new BgmMetadataAIMatchDao(this.userDetails);
      return bgAIDao.deleteBgmMetaDataAIMatchConfig(scatIds, objectTypeId, con, useConnection);
  }
    /**
   * Removes the Auto Match Configuration details from the database on TargetObjectId
   * @param objectIds
   */
  public RequestStatus deleteBgmMetaDataAIMatchConfigOnTargetObject(final List<Integer> objectIds, final int objectTypeId,
      final Connection con, final boolean useConnection) {
    final BgmMetadataAIMatchDao bgAIDao = new BgmMetadataAIMatchDao(this.userDetails);
    return bgAIDao.deleteBgmMetaDataAIMatchConfigOnTargetObject(objectIds,objectTypeId, con, useConnection);
  }

  /**
   * Removes the Auto Match results from the database.
   * @param objectIds
   */
  public RequestStatus deleteBgmMetaDataAIMatchResults(final List<Integer> objectIds, final int objectTypeId, final Connection con,
      final boolean useConnection) {
      final BgmMetadataAIMatchDao bgAIDao = new BgmMetadataAIMatchDao(this.userDetails);
      return bgAIDao.deleteBgmMetaDataAIMatchResults(objectIds,objectTypeId, con, useConnection);
  }

  /**
   * @param targetScopeIds
   * @param con
   * @param useConnection
   */
  public List<BgmMetadataAutoMResult> getAllResultsWithMetaData(final List<Integer> targetScopeIds, final Connection con,
      final boolean useConnection) {
    // con and useConnection pass straight through. Which connection is actually used is up to the
    // DAO.
    final BgmMetadataAIMatchDao dao = new BgmMetadataAIMatchDao(this.userDetails);
    return dao.getAllResultsWithMetaData(targetScopeIds, con, useConnection);
  }

  /**
   * Update in Business Term
   * @param matchResults
   * @param aimatchStatus
   * @param con
   * @param useConnection
   */
  public RequestStatus updateBusinessTermsAiMatchStatusWithSourceDetails(final List<BgmMetadataAutoMResult> matchResults,
      final int aimatchStatus, final Connection con, final boolean useConnection) {
    // aimatchStatus is applied to every result in matchResults in one call.
    final BgmMetadataAIMatchDao bgAIDao = new BgmMetadataAIMatchDao(this.userDetails);
    return bgAIDao.updateBusinessTermsAiMatchStatusWithSourceDetails(matchResults, aimatchStatus,con, useConnection);
  }

  /**
   * Removes the given Auto Match results from the database by their result ids.
   * @param matchResults
   */
  public RequestStatus deleteBgmMetaDataAIMatchResultsWithResultId(final List<BgmMetadataAutoMResult> matchResults,
      final Connection con, final boolean useConnection) {
      final BgmMetadataAIMatchDao bgAIDao = new BgmMetadataAIMatchDao(this.userDetails);
      return bgAIDao.deleteBgmMetaDataAIMatchResultsWithResultId(matchResults, con, useConnection);
  }

  /**
   * Returns previous associations for columns or tables; empty for other object types.
   * @param targetObjectTypeId
   * @param relationShipId
   * @param termIds
   * @param targetIds
   */
  public JSONArray getPreviousAssocationsForTerms(int targetObjectTypeId, int relationShipId, String termIds, String targetIds) {
    final BgmMetadataAIMatchDao dao = new BgmMetadataAIMatchDao(this.userDetails);
    // Starts empty, so types other than column and table return an empty array, never null.
    JSONArray previousAssocations = new JSONArray();
    // The constants are parsed on every call. Both must hold numeric strings.
    if(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID) == targetObjectTypeId) {
      previousAssocations = dao.getPreviousAssocationsForColumnTerms(targetObjectTypeId, relationShipId, termIds, targetIds);
    }else if(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID) == targetObjectTypeId) {
      previousAssocations = dao.getPreviousAssocationsForTableTerms(targetObjectTypeId, relationShipId, termIds, targetIds);
    }
    
    return previousAssocations;
  }

  /**
   * @param targetObjectTypeId 
   */
  public JSONArray getBussinessAssetTypeList(String targetObjectTypeId) {
    final BgmMetadataAIMatchDao dao = new BgmMetadataAIMatchDao(this.userDetails);
    return dao.getBussinessAssetTypeList(targetObjectTypeId);
  }

  

  /**
   * Table-level counterpart of getAllAssocationsOnColumnTypeId. The whole result object is passed
   * as the filter.
   */
  public JSONObject getAllAssocationsOnTableTypeId(BgmMetadataAutoMResult bgmmetadataautomresult) {
    final BgmMetadataAIMatchDao dao = new BgmMetadataAIMatchDao(this.userDetails);
    return dao.getAllAssocationsOnTableTypeId(bgmmetadataautomresult);
  }

  public JSONObject getAllAssocationsOnColumnTypeId(BgmMetadataAutoMResult bgmmetadataautomresult) {
    final BgmMetadataAIMatchDao dao = new BgmMetadataAIMatchDao(this.userDetails);
    return dao.getAllAssocationsOnColumnTypeId(bgmmetadataautomresult);
  }

  /**
   * check the given Object Type Id is enable for SDI
   * @param objectTypeId
   */
  public boolean getisSDIEnableByObjectTypeID(String objectTypeId) {
    // Only reads the flag. enableSDIByObjectTypeID is the call that changes it.
    final BgmMetadataAIMatchDao dao = new BgmMetadataAIMatchDao(this.userDetails);
    return dao.getisSDIEnableByObjectTypeID(objectTypeId);
  }

  /**
   * @param objectTypeId
   */
  public boolean enableSDIByObjectTypeID(String objectTypeId) {
    final BgmMetadataAIMatchDao dao = new BgmMetadataAIMatchDao(this.userDetails);
    return dao.enableSDIByObjectTypeID(objectTypeId);
  }
  

 
  
}
