/*
 * Keeps the technical metadata associated with one business term in step with a requested set,
 * through AssociatedTechnicalMetadataDao. saveOrUpdateAssociatedTechnicalMetadata loads the stored
 * rows, removes every row that also appears in the request, then inserts what is new and deletes
 * what is gone. The other methods read object ids grouped in a map, delete a given list, clear
 * every association of a term, or hand a JSON string to the DAO for validation. Each method
 * creates its own DAO, and none of them passes the stored userDetails on.
 */
package com.ads.businessglossary.helper;

import com.ads.businessglossary.dao.AssociatedTechnicalMetadataDao;
import com.ads.businessglossary.vo.AssociatedTechnicalMetadata;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helper class for Associated Technical Metadata to preform operations
 *
 */
public class AssociatedTechnicalMetadataHelper {

    private UserDetails userDetails;

    public AssociatedTechnicalMetadataHelper() {
    }

    public AssociatedTechnicalMetadataHelper(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * This method is used to save Associated Technical Metadata Details
     *
     * @param businessTermId
     * @param associatedTechnicalMetadataList
     * @return RequestStatus
     */
    public RequestStatus saveOrUpdateAssociatedTechnicalMetadata(int businessTermId, List<AssociatedTechnicalMetadata> associatedTechnicalMetadataList) {
        // Only set to success when the insert or the delete below reports success.
        RequestStatus requestStatus = new RequestStatus();
        AssociatedTechnicalMetadataDao associatedTechnicalMetadataDao = new AssociatedTechnicalMetadataDao();
        List<AssociatedTechnicalMetadata> existedAssocTechMetadataList = associatedTechnicalMetadataDao.
                getAssociatedTechnicalMetadata(Integer.parseInt(businessTermId + ""));
        // Both lists start as full copies. Rows that match are removed from both, which leaves
        // stored-only rows to delete and requested-only rows to insert.
        List<AssociatedTechnicalMetadata> deleteAssociatedTechnicalMetadataList = new ArrayList(existedAssocTechMetadataList);
        List<AssociatedTechnicalMetadata> insertAssociatedTechnicalMetadataList = new ArrayList(associatedTechnicalMetadataList);

        for (AssociatedTechnicalMetadata existedTechnicalMetadata : existedAssocTechMetadataList) {
            for (AssociatedTechnicalMetadata newTechnicalMetadata : associatedTechnicalMetadataList) {
                // A match needs the same object type id, the same business term id and the same
                // object JSON ignoring letter case. So {"Name":"x"} and {"name":"x"} count as one
                // row and are neither deleted nor reinserted. A stored row's JSON is called on
                // directly, so it must not be null.
                if (existedTechnicalMetadata.getObjectTypeId() == newTechnicalMetadata.getObjectTypeId()
                        && existedTechnicalMetadata.getObjectJson().equalsIgnoreCase(newTechnicalMetadata.getObjectJson())
                        && existedTechnicalMetadata.getBusinessTermId() == newTechnicalMetadata.getBusinessTermId()) {
                    // The copies hold the same objects as the lists being looped over, so remove
                    // finds the matched entry, and the loops themselves are left unchanged.
                    deleteAssociatedTechnicalMetadataList.remove(existedTechnicalMetadata);
                    insertAssociatedTechnicalMetadataList.remove(newTechnicalMetadata);
                }
            }
        }

        RequestStatus insertRequest = new RequestStatus();
        RequestStatus deleteRequest;
        // An empty request deletes every stored row and skips the insert; insertRequest then keeps
        // its freshly built state.
        if (associatedTechnicalMetadataList.isEmpty()) {
            deleteRequest = associatedTechnicalMetadataDao.deleteAssociatedTechnicalMetadata(existedAssocTechMetadataList);
        } else {
            insertRequest = associatedTechnicalMetadataDao.insertAssociatedTechnicalMetadata(insertAssociatedTechnicalMetadataList);
            deleteRequest = associatedTechnicalMetadataDao.deleteAssociatedTechnicalMetadata(deleteAssociatedTechnicalMetadataList);
        }

        // Either call succeeding is enough for an overall success with the update message.
        if (insertRequest.isRequestSuccess() || deleteRequest.isRequestSuccess()) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Associated Technical Metadata Details updated Successfully");
        }
        return requestStatus;
    }

    /**
     * This method is used to get Associated Technical Metadata Object Ids for a
     * business Term.
     *
     * @param businessTermId
     * @return
     */
    public Map<String,List> getAssociatedTechnicalMetadataObjectIdsByBusTermId(int businessTermId) {
        // The DAO builds the map; it is keyed by strings and returned as is.
        return new AssociatedTechnicalMetadataDao().getAssociatedTechnicalMetadataObjectIdsByBusTermId(businessTermId);
    }

    /**
     * This method is used to remove associated Technical Metadata for a
     * business Term.
     *
     * @param associatedTechnicalMetadata
     * @return
     */
    public RequestStatus disassociatedTechnicalMetadata(List<AssociatedTechnicalMetadata> associatedTechnicalMetadata) {
        AssociatedTechnicalMetadataDao associatedTechnicalMetadataDao = new AssociatedTechnicalMetadataDao();
        // Deletes exactly the given rows.
        return associatedTechnicalMetadataDao.deleteAssociatedTechnicalMetadata(associatedTechnicalMetadata);
    }

    /**
     * This method is used to clear all associated Technical Metadata for a
     * business Term.
     *
     * @param businessTermId
     * @return
     */
    public RequestStatus clearAssociatedTechnicalMetadata(int businessTermId) {
        AssociatedTechnicalMetadataDao associatedTechnicalMetadataDao = new AssociatedTechnicalMetadataDao();
        List<AssociatedTechnicalMetadata> associatedTechnicalMetadata
                = associatedTechnicalMetadataDao.getAssociatedTechnicalMetadata(businessTermId);
        // If the term has no stored rows, no delete is attempted and a failed status with a
        // message is returned.
        if (!associatedTechnicalMetadata.isEmpty()) {
            return associatedTechnicalMetadataDao.deleteAssociatedTechnicalMetadata(associatedTechnicalMetadata);
        } else {
            return new RequestStatus(false, "No associated Technical Metadata exists");
        }
    }

    /**
     * This method is used to validate the Technical Metadata Details.
     *
     * @param techMetadataJson
     * @return RequestStatus
     */
    public RequestStatus validateTechnicalMetadata(String techMetadataJson) {
        AssociatedTechnicalMetadataDao associatedTechnicalMetadataDao = new AssociatedTechnicalMetadataDao();
        // All checks of the JSON happen in the DAO; this method only forwards the string.
        return associatedTechnicalMetadataDao.validateTechnicalMetadata(techMetadataJson);
    }
}
