package com.analytixds.amm.xml.repm.v1.common;

public class PropertyDocument {
    public static class Property {
    }
    public static final class Factory {
    }
}
