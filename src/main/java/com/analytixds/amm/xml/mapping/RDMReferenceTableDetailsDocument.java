package com.analytixds.amm.xml.mapping;

public class RDMReferenceTableDetailsDocument {
    public static class RDMReferenceTableDetails {
    }
    public static final class Factory {
    }
}
