/*
 * A thin layer over AssociatedRelationshipsDao for the relationships between objects. Each method
 * builds a new DAO and passes its arguments through unchanged, so ids stay strings and arrays go
 * through as given. These methods do not use the stored userDetails.
 */
package com.ads.businessglossary.helper;

import com.ads.association.export.model.ExportedAssociation;
import com.ads.businessglossary.dao.AssociatedRelationshipsDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Set;

public class AssociatedRelationshipsHelper {
    
    private UserDetails userDetails;

    public AssociatedRelationshipsHelper() {
    }

    public AssociatedRelationshipsHelper(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }    
    
    /**
     * Forwards the master id as a string and both object type ids as ints; the count comes back as
     * a string from the DAO.
     */
    public String getExtendedPropertiesCount(String relationshipMasterId, int sourceObjectTypeId, int targetObjectTypeId) {
        return new AssociatedRelationshipsDao().getExtendedPropertiesCount(relationshipMasterId, sourceObjectTypeId, targetObjectTypeId);
    }

    public List getAssociatableRelationshipsById(int sourceObjectTypeId, int targetObjectTypeId, String definedBy) {
        return new AssociatedRelationshipsDao().getAssociatableRelationshipsById(sourceObjectTypeId, targetObjectTypeId, definedBy);
    }

    /**
     * Forwards every target id and the qualifier flag and ids as the raw strings received, with no
     * parsing or checks here.
     */
    public RequestStatus saveAssociatedRelationships(String sourceObjectId, String sourceObjectTypeId, String targetObjectTypeId, String[] targetObjectIds, String relationshipDetailId, String definedBy, String qualiferFlag, String qualifierObjId, String qualifierObjTypeId){
        return new AssociatedRelationshipsDao().saveAssociatedRelationships(sourceObjectId, sourceObjectTypeId, targetObjectTypeId, targetObjectIds, relationshipDetailId, definedBy, qualiferFlag, qualifierObjId, qualifierObjTypeId);        
    }
    
    /**
     * Passes the whole set of exported associations in one call, tagged with definedBy.
     */
    public RequestStatus importAssociations(Set<ExportedAssociation> associations, String definedBy){
        return new AssociatedRelationshipsDao().importAssociations(associations, definedBy);
    }
    
    /**
     * Takes the same arguments as the save call minus the qualifier ones. The result comes back as
     * a RequestStatus rather than a list.
     */
    public RequestStatus getExistingAssociations(String sourceObjectId, String sourceObjectTypeId, String targetObjectTypeId, String[] targetObjectIds, String relationshipDetailId, String definedBy){
        return new AssociatedRelationshipsDao().getExistingAssociations(sourceObjectId, sourceObjectTypeId, targetObjectTypeId, targetObjectIds, relationshipDetailId, definedBy);
    }
}
