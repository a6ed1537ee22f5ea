package com.analytixds.amm.xml.reqm.v1.artifacts;

public class SpecificationArtifactsDocument {
    public static class SpecificationArtifacts {
    }
    public static final class Factory {
    }
}
