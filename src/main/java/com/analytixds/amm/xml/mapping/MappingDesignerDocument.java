package com.analytixds.amm.xml.mapping;

public class MappingDesignerDocument {
    public static class MappingDesigner {
    }
    public static final class Factory {
    }
}
