/*
 * A mutable bean whose four fields start at 0 and change only through their setters, which store
 * the values unchecked.
 */
package com.quarazo.ratings.vo;

/**
 * Average rating of one object and the number of ratings it is based on.
 */
public class Rating {

	private int objectId;
	private int objectTypeId;
	/**
	 * A float, so an average such as 3.75 is kept; nothing here checks it against numberOfRatings
	 * or a range.
	 */
	private float rating;
	private int numberOfRatings;

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public int getNumberOfRatings() {
		return numberOfRatings;
	}

	public void setNumberOfRatings(int numberOfRatings) {
		this.numberOfRatings = numberOfRatings;
	}
}
