package com.analytixds.amm.xml.reqm.v1.artifacts;

public class SpecificationArtifactDocument {
    public static class SpecificationArtifact {
    }
    public static final class Factory {
    }
}
