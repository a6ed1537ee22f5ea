package com.analytixds.amm.xml.systemmanager.v1.extendedproperties;

public class ExtendedPropertyDocument {
    public static class ExtendedProperty {
        public static class UiType {
        }
        public static class Values {
        }
    }
    public static final class Factory {
    }
}
