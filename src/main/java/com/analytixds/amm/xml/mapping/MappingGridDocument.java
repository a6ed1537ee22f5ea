package com.analytixds.amm.xml.mapping;

public class MappingGridDocument {
    public static class MappingGrid {
    }
    public static final class Factory {
    }
}
