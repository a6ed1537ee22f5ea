package com.analytixds.amm.xml.systemmanager.v1.tables;

public class TablesDocument {
    public static class Tables {
    }
    public static final class Factory {
    }
}
