package com.analytixds.amm.xml.mapping;

public class SpecificationArtifactDetailsDocument {
    public static class SpecificationArtifactDetails {
    }
    public static final class Factory {
    }
}
