/*
 * Web action handlers for adding, changing, reading and deleting a user's rating and review of an
 * object identified by an object type id and an object id. Each handler reads the signed-in user
 * from the existing session and reads request parameters. It then delegates to a RatingsHelper
 * built for that user and stores a responseText attribute before returning the responsepage
 * result. Mutating handlers write a status word and a message joined by a backtick, while the read
 * handler stores the helper's result object as is.
 */
package com.quarazo.ratings;

import com.ads.users.permissions.AppSecurity;
import com.quarazo.action.ErwinAction;
import com.quarazo.ratings.helper.RatingsHelper;
import com.quarazo.ratings.vo.Rating;
import com.quarazo.util.Base64Util;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import javax.servlet.http.HttpSession;

/**
 *
 * The web Action for Managing Ratings
 *
 *
 */
public class RatingsAction extends ErwinAction<Rating> {

	/**
	 * Save Review
	 * 
	 * @return
	 * @throws Exception
	 */
	public String saveReview() throws Exception {

		// getSession(false) does not create a session, so these handlers expect the caller to be
		// signed in with a userDetails attribute already stored.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		String object_id = request.getParameter("object_id");
		String object_type_id = request.getParameter("objectTypeId");
		String rating = request.getParameter("rating");
		// Title and review arrive Base64 encoded and are decoded before any check or storage.
		String title = Base64Util.decodeToString(request.getParameter("title"));
		String review = Base64Util.decodeToString(request.getParameter("review"));
		// The client can send the literal text "undefined" for an empty review; it is stored as an
		// empty string. updateReview applies the same mapping.
		review = review.equals("undefined") ? "" : review;

		RatingsHelper ratingsHelper = new RatingsHelper(userDetails);
		// Integer.parseInt throws on a missing or non-numeric id, and that exception escapes the
		// method; the rating is parsed with 0 given as the fallback value.
		RequestStatus requestStatus = ratingsHelper.saveReview(Integer.parseInt(object_type_id),
				Integer.parseInt(object_id),ApplicationUtil.parseFloat(rating, 0),title,review);

		if (requestStatus.isRequestSuccess()) {
			// responseText packs the outcome and a message into one string, for example
			// success`Review Added Successfully.
			request.setAttribute("responseText", "success`Review Added Successfully");
		} else {
			request.setAttribute("responseText", "failure`Failed to Add Review");
		}
		return "responsepage";

	}

	/**
	 * Update Review
	 * 
	 * @return
	 * @throws Exception
	 */
	public String updateReview() throws Exception {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		String object_id = request.getParameter("object_id");
		String object_type_id = request.getParameter("objectTypeId");
		String rating = request.getParameter("rating");
		String title = Base64Util.decodeToString(request.getParameter("title"));
		String review = Base64Util.decodeToString(request.getParameter("review"));
		review = review.equals("undefined") ? "" : review;

		RatingsHelper ratingsHelper = new RatingsHelper(userDetails);
		RequestStatus requestStatus = ratingsHelper.updateReview(Integer.parseInt(object_type_id),
				Integer.parseInt(object_id),ApplicationUtil.parseFloat(rating, 0),title,review);

		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`Review Updated Successfully");
		} else {
			request.setAttribute("responseText", "failure`Failed to Update Review");
		}
		return "responsepage";

	}

	/**
	 * Get Review
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getReview() throws Exception {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		String object_id = request.getParameter("object_id");
		String object_type_id = request.getParameter("objectTypeId");
		
		RatingsHelper ratingsHelper = new RatingsHelper(userDetails);
		RequestStatus requestStatus = ratingsHelper.getReviews(Integer.parseInt(object_type_id),Integer.parseInt(object_id));
		// Unlike the other handlers, responseText here is the helper's result object itself, not a
		// status string, and it is stored whether or not the lookup succeeded.
		request.setAttribute("responseText", requestStatus.getUserObject());
		return "responsepage";

	}

	/**
	 * Delete Review
	 * 
	 * @return
	 * @throws Exception
	 */
	public String deleteReview() throws Exception {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		String object_id = request.getParameter("object_id");
		String object_type_id = request.getParameter("objectTypeId");
		String userId= request.getParameter("userId");
		//Non-admin users may only delete their own review; otherwise no user id is passed on
		if(!AppSecurity.isPermitted("com.ads.master", userDetails)){
			// Example: without the com.ads.master permission, user u1 asking to delete userId u2
			// ends up passing null, while asking for u1 keeps u1; permitted users pass the
			// requested id unchanged.
			userId=userDetails.getUserId().equals(userId)?userId:null;
		}
		RatingsHelper ratingsHelper = new RatingsHelper(userDetails);
		RequestStatus requestStatus = ratingsHelper.deleteReview(Integer.parseInt(object_type_id),Integer.parseInt(object_id),userId);
		
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`Review Deleted Successfully");
		} else {
			request.setAttribute("responseText", "failure`Failed to Delete Review");
		}
		return "responsepage";

	}

	
}
