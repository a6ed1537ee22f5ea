package com.analytixds.amm.xml.mapping;

public class ActualLevelOfEffortDocument {
    public static class ActualLevelOfEffort {
    }
    public static final class Factory {
    }
}
