package com.analytixds.amm.xml.systemmanager.v1.tables;

public class TableDocument {
    public static class Table {
    }
    public static final class Factory {
    }
}
