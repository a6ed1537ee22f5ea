package com.analytixds.amm.xml.reqm.v1.artifacts;

public class ArtifactTemplatesDocument {
    public static class ArtifactTemplates {
    }
    public static final class Factory {
    }
}
