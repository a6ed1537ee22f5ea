/*
 * Drives the review actions on one object id per test and checks the aggregate kept in DI_RATINGS.
 * Saving a review beside a seeded one must recompute the average and the count. Deleting must
 * succeed only for the user named as reviewer, and it then recomputes the aggregate again. An
 * update whose review text is "undefined" must store an empty review, and a review row with no
 * author must not block a new one. Title and review are sent Base64-encoded, and answers are read
 * through text, which takes either the written body or the responseText attribute.
 */
package com.quarazo.ratings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.util.Base64Util;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Reviews of an object and its average rating, through /ratingsaction (RatingsAction). */
public class RatingsTest extends StrutsTestBase {

	@Test
	public void reviewsKeepTheObjectsAverageRatingAndOnlyTheReviewerRemovesTheirs() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String term = AMMObjectTypes.BGM_TERM_ID;
		// Seeds a rating of 2 by another user, so with the new rating of 4 the average becomes (2
		// + 4) / 2 = 3.0 over 2 ratings.
		insert("INSERT INTO DI_REVIEWS (OBJECT_ID, OBJECT_TYPE_ID, RATING, TITLE, CREATED_BY, LAST_MODIFIED_DATE_TIME) VALUES (77, ?, 2, 'meh', 'other', GETDATE())", term);

		assertEquals("success`Review Added Successfully", text(post(session, "/ratingsaction/saveReview.erwin", "object_id", "77",
				"objectTypeId", term, "rating", "4", "title", Base64Util.encodeToString("Clear"),
				"review", Base64Util.encodeToString("well defined"))));
		assertEquals("3.0", value("SELECT RATING FROM DI_RATINGS WHERE OBJECT_ID = 77 AND OBJECT_TYPE_ID = ?", term));
		assertEquals("2", value("SELECT NUMBER_OF_RATINGS FROM DI_RATINGS WHERE OBJECT_ID = 77 AND OBJECT_TYPE_ID = ?", term));

		String reviews = text(post(session, "/ratingsaction/getReview.erwin", "object_id", "77", "objectTypeId", term));
		assertTrue(reviews, reviews.contains("well defined") && reviews.contains("meh"));

		// The userId parameter picks whose review is removed, and nobody has no review here, so
		// the action reports failure.
		assertEquals("failure`Failed to Delete Review", text(post(session, "/ratingsaction/deleteReview.erwin", "object_id", "77",
				"objectTypeId", term, "userId", "nobody")));
		assertEquals("success`Review Deleted Successfully", text(post(session, "/ratingsaction/deleteReview.erwin", "object_id", "77",
				"objectTypeId", term, "userId", ADMIN)));
		// Only the seeded rating of 2 remains, so the average falls back to 2.0 over 1 rating.
		assertEquals("2.0", value("SELECT RATING FROM DI_RATINGS WHERE OBJECT_ID = 77 AND OBJECT_TYPE_ID = ?", term));
		assertEquals("1", value("SELECT NUMBER_OF_RATINGS FROM DI_RATINGS WHERE OBJECT_ID = 77 AND OBJECT_TYPE_ID = ?", term));
	}

	@Test
	public void anUpdatedReviewLeftEmptyIsStoredEmpty() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String term = AMMObjectTypes.BGM_TERM_ID;
		post(session, "/ratingsaction/saveReview.erwin", "object_id", "78", "objectTypeId", term, "rating", "4",
				"title", Base64Util.encodeToString("Clear"), "review", Base64Util.encodeToString("well defined"));
		// the page sends "undefined" for an empty review box
		assertEquals("success`Review Updated Successfully", text(post(session, "/ratingsaction/updateReview.erwin", "object_id", "78",
				"objectTypeId", term, "rating", "3", "title", Base64Util.encodeToString("Clear"), "review", Base64Util.encodeToString("undefined"))));
		// An empty string means the review was stored empty rather than as the word undefined.
		assertEquals("", value("SELECT REVIEW FROM DI_REVIEWS WHERE OBJECT_ID = 78 AND OBJECT_TYPE_ID = ?", term));
	}

	@Test
	public void aReviewIsAddedBesideOneWhoseAuthorIsUnknown() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String term = AMMObjectTypes.BGM_TERM_ID;
		// CREATED_BY is left unset on this seeded row, and the new review must still be added
		// beside it.
		insert("INSERT INTO DI_REVIEWS (OBJECT_ID, OBJECT_TYPE_ID, RATING, TITLE) VALUES (79, ?, 2, 'old')", term);
		assertEquals("success`Review Added Successfully", text(post(session, "/ratingsaction/saveReview.erwin", "object_id", "79",
				"objectTypeId", term, "rating", "4", "title", Base64Util.encodeToString("Clear"), "review", Base64Util.encodeToString("fine"))));
		// Exactly one row for object 79 must carry the logged-in user as its author.
		assertEquals("1", value("SELECT COUNT(*) FROM DI_REVIEWS WHERE OBJECT_ID = 79 AND CREATED_BY = ?", ADMIN));
	}

	/** What the action answered: the text it wrote to the response, else its "responseText" for the response page. */
	private static String text(Exchange exchange) throws Exception {
		// If the action writes nothing to the body but sets responseText to, say, success`Review
		// Added Successfully, that attribute is returned; any non-empty body wins over the
		// attribute.
		Object responseText = exchange.attribute("responseText");
		return responseText != null && exchange.body().isEmpty() ? String.valueOf(responseText) : exchange.body();
	}
}
