package com.analytixds.amm.xml.repm.v1.common;

public class PropertiesDocument {
    public static class Properties {
    }
    public static final class Factory {
    }
}
