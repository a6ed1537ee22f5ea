package com.analytixds.amm.xml.mapping;

public class MappingDocument {
    public static class Mapping {
    }
    public static final class Factory {
    }
}
