package com.analytixds.amm.xml.reqm.v1.common;

public class PropertiesDocument {
    public static class Properties {
    }
    public static final class Factory {
    }
}
