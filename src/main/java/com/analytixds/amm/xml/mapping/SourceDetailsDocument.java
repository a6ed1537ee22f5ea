package com.analytixds.amm.xml.mapping;

public class SourceDetailsDocument {
    public static class SourceDetails {
    }
    public static final class Factory {
    }
}
