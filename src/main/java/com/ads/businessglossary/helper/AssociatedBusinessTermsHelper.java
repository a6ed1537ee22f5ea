/*
 * Keeps the business terms associated with one business term in step with a requested set, through
 * AssociatedBusinessTermsDao. saveOrUpdateAssociatedBusinessTerms reads the stored rows, compares
 * them with the requested ones, inserts only the new rows and deletes only the ones that are no
 * longer wanted. The other methods read ids, delete a given list, or clear every association of a
 * term. Each method builds its own DAO, and the userDetails held here is not passed to any of
 * these calls.
 */
package com.ads.businessglossary.helper;

import com.ads.businessglossary.dao.AssociatedBusinessTermsDao;
import com.ads.businessglossary.vo.AssociatedBusinessTerms;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class
 *
 */
public class AssociatedBusinessTermsHelper {

    private UserDetails userDetails;

    public AssociatedBusinessTermsHelper() {
    }

    public AssociatedBusinessTermsHelper(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * This method is used to save Associated Business Terms Details
     *
     * @param businessTermId
     * @param associatedBusinessTermsList
     * @return
     */
    public RequestStatus saveOrUpdateAssociatedBusinessTerms(int businessTermId, List<AssociatedBusinessTerms> associatedBusinessTermsList) {
        // Returned unchanged unless the insert or the delete reports success.
        RequestStatus requestStatus = new RequestStatus();
        AssociatedBusinessTermsDao associatedBusinessTermsDao = new AssociatedBusinessTermsDao();
        // Turning the int into a string and parsing it back yields the same int.
        List<AssociatedBusinessTerms> existedAssocBusinessTermsList = associatedBusinessTermsDao.
                getAssociatedBusinessTerms(Integer.parseInt(businessTermId + ""));
        // Both working lists start as full copies. The loop below removes every pair that matches,
        // which leaves the stored rows to delete and the requested rows to insert. For example,
        // stored {A, B} against requested {B, C} gives delete {A} and insert {C}.
        List<AssociatedBusinessTerms> deleteAssociatedBusinessTermsList = new ArrayList(existedAssocBusinessTermsList);
        List<AssociatedBusinessTerms> insertAssociatedBusinessTermsList = new ArrayList(associatedBusinessTermsList);

        for (AssociatedBusinessTerms existedBusinessTerms : existedAssocBusinessTermsList) {
            for (AssociatedBusinessTerms newAssociatedBusinessTerms : associatedBusinessTermsList) {
                // Two rows count as the same association only when both the associated term id and
                // the owning term id agree.
                if (existedBusinessTerms.getAssociatedBusinessTermId() == newAssociatedBusinessTerms.getAssociatedBusinessTermId()
                        && existedBusinessTerms.getBusinessTermId() == newAssociatedBusinessTerms.getBusinessTermId()) {
                    // The copies hold the same objects as the lists being looped over, so remove
                    // finds the matched entry. Removing it from the copies leaves the loops
                    // unaffected.
                    deleteAssociatedBusinessTermsList.remove(existedBusinessTerms);
                    insertAssociatedBusinessTermsList.remove(newAssociatedBusinessTerms);
                }
            }
        }

        RequestStatus insertRequest = new RequestStatus();
        RequestStatus deleteRequest;
        // When nothing is requested, every stored row is deleted and no insert runs, so
        // insertRequest stays a fresh RequestStatus.
        if (associatedBusinessTermsList.isEmpty()) {
            deleteRequest = associatedBusinessTermsDao.deleteAssociatedBusinessTerms(existedAssocBusinessTermsList);
        } else {
            insertRequest = associatedBusinessTermsDao.insertAssociatedBusinessTerms(insertAssociatedBusinessTermsList);
            deleteRequest = associatedBusinessTermsDao.deleteAssociatedBusinessTerms(deleteAssociatedBusinessTermsList);
        }

        // One success is enough, so a failed insert paired with a successful delete is still
        // reported as updated.
        if (insertRequest.isRequestSuccess() || deleteRequest.isRequestSuccess()) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Associated Business Terms Details updated Successfully");
        }
        return requestStatus;
    }

    /**
     * This method is used to get Associated Business Term Ids
     *
     * @param businessTermId
     * @return
     */
    public List<String> getAssociatedBusinessTermIdList(int businessTermId) {
        return new AssociatedBusinessTermsDao().getAssociatedBusinessTermIdList(businessTermId);
    }

    /**
     * This method is used to remove associated Business Terms
     *
     * @param associatedBusinessTerms
     * @return
     */
    public RequestStatus disassociateBusinessTerms(List<AssociatedBusinessTerms> associatedBusinessTerms) {
        AssociatedBusinessTermsDao associatedBusinessTermsDao = new AssociatedBusinessTermsDao();
        // Deletes exactly the rows passed in, with no lookup by term.
        return associatedBusinessTermsDao.deleteAssociatedBusinessTerms(associatedBusinessTerms);
    }

    /**
     * This method is used to clear all Associated Business Terms
     *
     * @param businessTermId
     * @return
     */
    public RequestStatus clearAssociatedBusinessTerms(int businessTermId) {
        AssociatedBusinessTermsDao associatedBusinessTermsDao = new AssociatedBusinessTermsDao();
        List<AssociatedBusinessTerms> associatedBusinessTerms
                = associatedBusinessTermsDao.getAssociatedBusinessTerms(businessTermId);
        // With nothing stored, the DAO delete is skipped and a failed status with a message is
        // returned instead.
        if (!associatedBusinessTerms.isEmpty()) {
            return associatedBusinessTermsDao.deleteAssociatedBusinessTerms(associatedBusinessTerms);
        } else {
            return new RequestStatus(false, "No associated BusinessTerms exists");
        }
    }

}
