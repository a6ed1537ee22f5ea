package com.analytixds.amm.xml.reqm.v1.common;

public class PropertyDocument {
    public static class Property {
    }
    public static final class Factory {
    }
}
