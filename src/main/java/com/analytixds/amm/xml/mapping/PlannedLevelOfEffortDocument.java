package com.analytixds.amm.xml.mapping;

public class PlannedLevelOfEffortDocument {
    public static class PlannedLevelOfEffort {
    }
    public static final class Factory {
    }
}
