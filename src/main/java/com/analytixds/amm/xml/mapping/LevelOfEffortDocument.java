package com.analytixds.amm.xml.mapping;

public class LevelOfEffortDocument {
    public static class LevelOfEffort {
    }
    public static final class Factory {
    }
}
