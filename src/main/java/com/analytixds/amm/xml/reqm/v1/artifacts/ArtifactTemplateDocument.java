package com.analytixds.amm.xml.reqm.v1.artifacts;

public class ArtifactTemplateDocument {
    public static class ArtifactTemplate {
    }
    public static final class Factory {
    }
}
