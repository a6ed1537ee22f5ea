/*
 * Wraps ProfileDao calls for profiles, their named detail values, scoped profiles and grid
 * preferences, creating a new DAO for each call. Most methods catch every exception, log its
 * message and return an empty collection, a blank object, null or a new RequestStatus instead.
 * Add, update and delete also write or remove history entries keyed by profile id and the
 * ADS_PROFILE_ID object type, but only after the DAO reports success. Two methods choose a profile
 * id for a user from a map of site profiles, then let a stored column preference replace it when
 * the profile's user assignments allow.
 */
package com.ads.resourcemanager.util;

import static com.ads.api.beans.common.AMMObjectTypes.ADS_PROFILE_ID;
import static com.brivonix.util.DatabaseUtil.HISTORY_TYPE_ADD;
import static com.brivonix.util.DatabaseUtil.HISTORY_TYPE_EDIT;
import static com.brivonix.util.DatabaseUtil.logger;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.resourcemanager.dao.ProfileDao;
import com.ads.resourcemanager.vo.ProfileVo;
import com.ads.util.ADSScopeObjectUtil;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;

public class ProfileHelper {
    
    /**
     * A failed query yields an empty list rather than null, so callers can iterate the result
     * without a null check.
     */
    public List<String> getAllProfileNames() {
        ProfileDao profileDao = new ProfileDao();
        try {
            return profileDao.getAllProfileNames();
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new ArrayList<String>();
        }
    }
    
    /**
     * Excluding the given user is left to the DAO; on failure the result is an empty list, as in
     * getAllProfileNames.
     */
    public List<String> getAllSiteProfileNamesExceptUser(String userId) {
        ProfileDao profileDao = new ProfileDao();
        try {
            return profileDao.getAllSiteProfileNamesExceptUser(userId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new ArrayList<String>();
        }
    }
    
    /**
     * The DAO's status carries the new id as its user object, and that id is copied into profileVo
     * before the history event is written, so the caller's vo holds the new id. If history logging
     * fails, the exception is only logged and the DAO's success status is still returned.
     */
    public RequestStatus addProfile(ProfileVo profileVo, UserDetails userDetails) {
        RequestStatus<Integer> requestStatus = new RequestStatus<Integer>();
        ProfileDao profileDao = new ProfileDao();
        try {
            requestStatus = profileDao.addProfile(profileVo);
            if(requestStatus.isRequestSuccess()){
                int profileId = requestStatus.getUserObject();
                profileVo.setProfileId(profileId);
                // ADS_PROFILE_ID is a string constant, so it is parsed here; a parse failure is
                // caught with the DaoException below.
                HistoryDAO.historyEvent(HISTORY_TYPE_ADD, profileVo.toString(), profileId, Integer.parseInt(ADS_PROFILE_ID) , userDetails.getUserId());
            }
        } catch (DaoException | NumberFormatException e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }
    
    /**
     * Unlike addProfile, no id comes back from the DAO, so the history entry uses the id already
     * in profileVo.
     */
    public RequestStatus updateProfile(ProfileVo profileVo, UserDetails userDetails) {
        RequestStatus requestStatus = new RequestStatus();
        ProfileDao profileDao = new ProfileDao();
        try {
            requestStatus = profileDao.updateProfile(profileVo);
            if(requestStatus.isRequestSuccess()){
                HistoryDAO.historyEvent(HISTORY_TYPE_EDIT, profileVo.toString(), profileVo.getProfileId(), Integer.parseInt(ADS_PROFILE_ID) , userDetails.getUserId());
            }
        } catch (DaoException | NumberFormatException e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }
    
    /**
     * History for the profile is removed only after the DAO deletes it; a failed history removal
     * is logged and the success status is still returned.
     */
    public RequestStatus deleteProfile(int profileId) {
        RequestStatus requestStatus = new RequestStatus();
        ProfileDao profileDao = new ProfileDao();
        try {
            requestStatus = profileDao.deleteProfile(profileId);
            if(requestStatus.isRequestSuccess()){
                HistoryDAO.deleteHistoryEvent(profileId, Integer.parseInt(ADS_PROFILE_ID));
            }
        } catch (DaoException | NumberFormatException e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }
    
    /**
     * The same profileIds string goes unchanged to both the DAO and HistoryDAO, so both must
     * accept the same id format.
     */
    public RequestStatus deleteSelectedProfiles(String profileIds) {
        RequestStatus requestStatus = new RequestStatus();
        ProfileDao profileDao = new ProfileDao();
        try {
            requestStatus = profileDao.deleteSelectedProfiles(profileIds);
            if(requestStatus.isRequestSuccess()){
                HistoryDAO.deleteHistoryEvents(profileIds, Integer.parseInt(ADS_PROFILE_ID));
            }
        } catch (DaoException | NumberFormatException e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }
    
    /**
     * On failure this returns an empty ProfileVo rather than null, so a failed load looks like a
     * blank profile to the caller.
     */
    public ProfileVo loadProfileDetails(int profileId) {
        ProfileDao profileDao = new ProfileDao();
        try {
            return profileDao.loadProfileDetails(profileId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new ProfileVo();
        }
    }
    
    public List<ProfileVo> getAllProfileDetails(String userId, boolean showAllProfilesPermFlag) {
        ProfileDao profileDao = new ProfileDao();
        try {
            return profileDao.getAllProfileDetails(userId, showAllProfilesPermFlag);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new LinkedList<ProfileVo>();
        }
    }
    
    /**
     * On failure the caller gets a new RequestStatus, not the DAO's, so its flags are whatever
     * RequestStatus starts with.
     */
    public RequestStatus setProfileDetailsValue(int profileId, String profileDetailsName, String profileDetailsValue){
        ProfileDao profileDao = new ProfileDao();
        try {
            return profileDao.setProfileDetailsValue(profileId, profileDetailsName, profileDetailsValue);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new RequestStatus();
        }
    }
    
    /**
     * Unlike the other lookups, a failure here returns null, so callers must null-check the value.
     */
    public String getProfileDetailsValue(int profileId, String profileDetailsName ){
        ProfileDao profileDao = new ProfileDao();
        try {
            return profileDao.getProfileDetailsValue(profileId, profileDetailsName);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return null;
        }
    }
    
    public RequestStatus deleteProfileDetailsValue(int profileId, String profileDetailsName){
        ProfileDao profileDao = new ProfileDao();
        try {
            return profileDao.deleteProfileDetailsValue(profileId, profileDetailsName);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new RequestStatus();
        }
    }
    
    public RequestStatus setDefaultProfile(int profileId) {
        ProfileDao profileDao = new ProfileDao();
        try {
            return profileDao.setDefaultProfile(profileId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new RequestStatus();
        }
    }
    
    /**
     * On failure this returns an empty LinkedHashMap.
     */
    public Map<String, String> getObjectScopedProfiles(String scopeObjectId, String scopeObjectTypeId) {
        ProfileDao profileDao = new ProfileDao();
        try {
            return profileDao.getObjectScopedProfiles(scopeObjectId, scopeObjectTypeId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new LinkedHashMap<String, String>();
        }
    }
    
    public Map<String, List<ProfileVo>> loadProfilestoProjectMapCombo(String projectId, String userId){
        ProfileDao profileDao = new ProfileDao();
        try {
            return profileDao.loadProfilestoProjectMapCombo(projectId, userId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new HashMap<String, List<ProfileVo>>();
        }
    }
    
    public Map<String, String> getMappingOrderandVisibilityPref(int profileId){
        ProfileDao profileDao = new ProfileDao();
        try {
            return profileDao.getMappingOrderandVisibilityPref(profileId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new HashMap<String, String>();
        }
    }
    
    public List<ProfileVo> getProfilesTreeData(String userId, boolean showAllProfilesPermFlag) {
        ProfileDao profileDao = new ProfileDao();
        try {
            return profileDao.getProfilesTreeData(userId, showAllProfilesPermFlag);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new LinkedList<ProfileVo>();
        }
    }
    
    /**
     * Failures yield an empty map, which makes getLastProfileIdforProject return 0.
     */
    public Map<String, ProfileVo> getProjectAssignedSiteProfiles(String scopeObjectId, String scopeObjectTypeId, String objectTypeId){
        ProfileDao profileDao = new ProfileDao();
        try {
            return profileDao.getProjectAssignedSiteProfiles(scopeObjectId, scopeObjectTypeId, objectTypeId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new LinkedHashMap<String,ProfileVo>();
        }
    }
    
    /**
     * Returns 0 when no site profile is assigned. Example: if the map is {"u7" -> profile 12} and
     * userId is "u7", the id is 12; if profile 12's user scope ids contain "u7" or "-1" and the
     * preference under MM_PROJECT_USER_PROFILE_PREFERENCE_u7_<scopeObjectId> is "15", the result
     * is 15.
     */
    public int getLastProfileIdforProject(String scopeObjectId, String scopeObjectProjectTypeId, String objectTypeId, String userId) throws SQLException{
        int profileId =0;

        Map<String, ProfileVo> assignedSiteprofileVoMap = getProjectAssignedSiteProfiles(scopeObjectId, scopeObjectProjectTypeId, objectTypeId);
        if (assignedSiteprofileVoMap.size() > 0){
          if (assignedSiteprofileVoMap.containsKey(userId)){
            profileId = assignedSiteprofileVoMap.get(userId).getProfileId();
          }else{
              // fall back to the first assigned profile
              for (Entry<String, ProfileVo> entry : assignedSiteprofileVoMap.entrySet()){
                  // Takes the first entry in the map's iteration order and stops, so which profile
                  // wins depends on the ordering of the map the DAO returns.
                  profileId =     entry.getValue().getProfileId();
                  break;
              }
          }
        }
        
        // Only a found profile goes through the assignment check; 0 is returned as is.
        if(profileId > 0)
        {
            ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();

            List<String> userObjectIds = scopeObjectUtil.getScopeObjectIdsList((profileId+""), objectTypeId, AMMObjectTypes.ADS_USER_ID);
            
            // The stored preference is consulted only when the chosen profile's user scope ids
            // include the marker "-1" or this user's id; an empty list skips it.
            if(userObjectIds.size() > 0 && (userObjectIds.contains("-1") || userObjectIds.contains(userId)))
            {
                // The key joins the user id and scope object id, so the preference is kept per
                // user and per scope object.
                String colPreference =  MappingManager.getColPreference("MM_PROJECT_USER_PROFILE_PREFERENCE_"+userId+"_"+scopeObjectId);
                
                if(colPreference != null && !colPreference.equals(""))
                {
                    // A stored value that is not a number throws NumberFormatException, which is
                    // not caught here and reaches the caller.
                    profileId =   Integer.parseInt(colPreference);
                }
            }
        }
        
        return profileId;
    }
    
    public RequestStatus setProfileGridPreferences(int profileId, Map<String, String> preferencesMap) {
        ProfileDao profileDao = new ProfileDao();
        try {
            return profileDao.setProfileGridPreferences(profileId, preferencesMap);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new RequestStatus();
        }
    }
    

    public Map<String, List<ProfileVo>> loadGridProfilesCombo(String userId){
        ProfileDao profileDao = new ProfileDao();
        try {
            return profileDao.loadGridProfilesCombo(userId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new HashMap<String, List<ProfileVo>>();
        }
    }

    /**
     * Uses the same selection as getLastProfileIdforProject, but over all site profiles rather
     * than those of one project, with the preference key supplied by the caller instead of built
     * here.
     */
    public int getDefaultGridProfile( String userId,String userPrefProfileKey) throws SQLException, JSONException{
        String objectTypeId= ADS_PROFILE_ID;
        String scopeObjectUserTypeId = AMMObjectTypes.ADS_USER_ID;
        ProfileDao profileDao = new ProfileDao();
        int profileId =0;

        // Called on the DAO directly rather than through a catching wrapper, so its SQLException
        // reaches the caller as the throws clause declares.
        Map<String, ProfileVo> assignedSiteprofileVoMap = profileDao.getAllSiteProfiles();
        if (assignedSiteprofileVoMap.size() > 0){
            if (assignedSiteprofileVoMap.containsKey(userId)){
                profileId = assignedSiteprofileVoMap.get(userId).getProfileId();
            }else {
                for (Entry<String, ProfileVo> entry : assignedSiteprofileVoMap.entrySet()){
                    profileId = entry.getValue().getProfileId();
                    break;
                }
            }
        }
        ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
        if(profileId > 0){
            List<String> userObjectIds = scopeObjectUtil.getScopeObjectIdsList((profileId+""), objectTypeId, scopeObjectUserTypeId);
            // As in getLastProfileIdforProject, the preference is read only if the profile's user
            // scope ids contain "-1" or this user.
            if(userObjectIds.size() > 0 && (userObjectIds.contains("-1") || userObjectIds.contains(userId))){

                MappingManager mappingManager = new MappingManager();
                // Unlike getLastProfileIdforProject, which calls getColPreference statically, this
                // goes through a new MappingManager instance.
                String colPreference =  mappingManager.getColPreference(userPrefProfileKey);

                if(colPreference != null && !colPreference.equals("")){
                    // An empty or null preference leaves the site-profile choice in place; a
                    // non-numeric one throws to the caller.
                    profileId =   Integer.parseInt(colPreference);
                }
            }
        }
        return profileId;
    }
}
