/*
 * Reads, writes and deletes the reviews for one object, picked by an object type id and an object
 * id, on behalf of the user given at construction. Each call builds its own DAO from that user.
 * Save, update and delete each re-read the object's reviews afterwards, work out their count and
 * mean rating, and store both through the DAO. The caller gets the write's status, not the status
 * of the recount.
 */
package com.quarazo.ratings.helper;

import com.quarazo.ratings.dao.RatingsDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
* A class for review ratings Helper
*
*/
public class RatingsHelper {

    Logger logger = LogManager.getLogger(RatingsHelper.class);
    /**
     * Handed to every DAO this helper creates, so all reads and writes run as this user.
     */
    private UserDetails userDetails = null;

    public RatingsHelper(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public RequestStatus getReviews(int objectTypeId, int objectId) throws Exception {
        RatingsDao ratingsDao = new RatingsDao(this.userDetails);
        return ratingsDao.getReviews(objectTypeId, objectId);
    }

    public RequestStatus saveReview(int objectTypeId, int objectId, float rating, String title, String review) {
        RatingsDao ratingsDao = new RatingsDao(this.userDetails);
        RequestStatus requestStatus = ratingsDao.saveReview(objectTypeId, objectId, rating, title, review);
        // The recount runs whatever status the save returned, and its own status is dropped.
        updateAverageRatings(objectTypeId, objectId);
        return requestStatus;
    }

    public RequestStatus updateReview(int objectTypeId, int objectId, float rating, String title, String review) {
        RatingsDao ratingsDao = new RatingsDao(this.userDetails);
        RequestStatus requestStatus = ratingsDao.updateReview(objectTypeId, objectId, rating, title, review);
        updateAverageRatings(objectTypeId, objectId);
        return requestStatus;
    }

    public RequestStatus deleteReview(int objectTypeId, int objectId, String userId) throws Exception {
        RatingsDao ratingsDao = new RatingsDao(this.userDetails);
        RequestStatus requestStatus = ratingsDao.deleteReview(objectTypeId, objectId, userId);
        updateAverageRatings(objectTypeId, objectId);
        return requestStatus;
    }

    public RequestStatus updateAverageRatings(int objectTypeId, int objectId) {
        RatingsDao ratingsDao = new RatingsDao(this.userDetails);
        RequestStatus requestStatus = ratingsDao.getReviews(objectTypeId, objectId);
        try {
            // Unchecked cast: the DAO's user object is taken to be a list of JSON objects, each
            // holding a "rating".
            List<JSONObject> reviewsList = requestStatus.getUserObject() != null ? (List) requestStatus.getUserObject() : null;
            // the reviews could not be read: keep the stored average
            if (reviewsList == null) {
                return requestStatus;
            }
            float averageValue = 0.0f;
            int counter = 0;
            Float sumValue = 0.0f;
            for (JSONObject review : reviewsList) {
                // The rating goes through toString before parsing, so 4 and "3.5" both count: sum
                // 7.5, count 2, average 3.75. A review with no "rating" raises JSONException.
                sumValue += Float.valueOf(review.get("rating").toString());
                counter++;
            }
            // no reviews left: keep the average at zero instead of NaN
            averageValue = counter > 0 ? sumValue / counter : 0.0f;
            // The status of this store replaces the status of the read.
            requestStatus = ratingsDao.updateDIAverageRatings(objectTypeId, objectId, counter, averageValue);
        } catch (JSONException ex) {
            // The error is only logged, so the stored count and average stay as they were.
            logger.error(ex.getMessage(), ex);
        }
        return requestStatus;
    }
}
