package com.analytixds.amm.xml.mapping;

public class TransformationDetailsDocument {
    public static class TransformationDetails {
    }
    public static final class Factory {
    }
}
