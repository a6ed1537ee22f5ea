package com.analytixds.amm.xml.mapping;

public class MappingETLDeveloperDocument {
    public static class MappingETLDeveloper {
    }
    public static final class Factory {
    }
}
