package com.analytixds.amm.xml.systemmanager.v1.extendedproperties;

public class ExtendedPropertiesDocument {
    public static class ExtendedProperties {
    }
    public static final class Factory {
    }
}
