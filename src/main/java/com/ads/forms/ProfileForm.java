/*
 * Holds a profile's values as independent get/set pairs with no validation; profileId is an int
 * that reads 0 until set, and every other field is a String that reads null until set.
 */
package com.ads.forms;

public class ProfileForm {
    /**
     * Kept as text rather than a boolean, so whatever string the caller sets, including null or
     * empty, comes back unchanged.
     */
    private String canOverrideUsers;
    private String description;
    private String ownerUserId;
    private int profileId;
    private String profileName;
    private String profileType;

    public String getCanOverrideUsers() {
        return canOverrideUsers;
    }

    public void setCanOverrideUsers(String canOverrideUsers) {
        this.canOverrideUsers = canOverrideUsers;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

}
