/*
 * Pairs an object id with a user id; objectId is 0 and userId null until their setters run.
 */
package com.quarazo.discoverassets.vo;

public class Favorites {

	private int objectId;
	private String userId;

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
