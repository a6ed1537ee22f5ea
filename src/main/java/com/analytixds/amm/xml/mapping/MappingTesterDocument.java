package com.analytixds.amm.xml.mapping;

public class MappingTesterDocument {
    public static class MappingTester {
    }
    public static final class Factory {
    }
}
