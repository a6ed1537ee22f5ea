package com.analytixds.amm.xml.mapping;

public class TargetUpdateStrategyDocument {
    public static class TargetUpdateStrategy {
    }
    public static final class Factory {
    }
}
