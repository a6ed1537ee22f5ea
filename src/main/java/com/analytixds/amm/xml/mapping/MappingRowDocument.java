package com.analytixds.amm.xml.mapping;

public class MappingRowDocument {
    public static class MappingRow {
    }
    public static final class Factory {
    }
}
