package com.analytixds.amm.xml.mapping;

public class TargetDetailsDocument {
    public static class TargetDetails {
    }
    public static final class Factory {
    }
}
