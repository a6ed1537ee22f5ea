package com.ads.resourcemanager.vo;

public class UserActivityHistory {
    private String browserName;
    private String browserVersion;
    private String historyDescription;
    private long historyId;
    private String historyLoggedBy;
    private String historyLoggedOn;
    private String historyType;
    private int historyTypeId;
    private String ipAddress;
    private int objectId;
    private long objectIndex;
    private int objectTypeId;
    private String osName;
    private String roleName;
    private String userFullName;
    private String userId;

    public String getBrowserName() {
        return browserName;
    }

    public void setBrowserName(String browserName) {
        this.browserName = browserName;
    }

    public String getBrowserVersion() {
        return browserVersion;
    }

    public void setBrowserVersion(String browserVersion) {
        this.browserVersion = browserVersion;
    }

    public String getHistoryDescription() {
        return historyDescription;
    }

    public void setHistoryDescription(String historyDescription) {
        this.historyDescription = historyDescription;
    }

    public long getHistoryId() {
        return historyId;
    }

    public void setHistoryId(long historyId) {
        this.historyId = historyId;
    }

    public String getHistoryLoggedBy() {
        return historyLoggedBy;
    }

    public void setHistoryLoggedBy(String historyLoggedBy) {
        this.historyLoggedBy = historyLoggedBy;
    }

    public String getHistoryLoggedOn() {
        return historyLoggedOn;
    }

    public void setHistoryLoggedOn(String historyLoggedOn) {
        this.historyLoggedOn = historyLoggedOn;
    }

    public String getHistoryType() {
        return historyType;
    }

    public void setHistoryType(String historyType) {
        this.historyType = historyType;
    }

    public int getHistoryTypeId() {
        return historyTypeId;
    }

    public void setHistoryTypeId(int historyTypeId) {
        this.historyTypeId = historyTypeId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public long getObjectIndex() {
        return objectIndex;
    }

    public void setObjectIndex(long objectIndex) {
        this.objectIndex = objectIndex;
    }

    public int getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(int objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
