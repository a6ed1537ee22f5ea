package com.analytixds.amm.xml.mapping;

public class MappingDetailsDocument {
    public static class MappingDetails {
    }
    public static final class Factory {
    }
}
