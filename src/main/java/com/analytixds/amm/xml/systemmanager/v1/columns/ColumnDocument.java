package com.analytixds.amm.xml.systemmanager.v1.columns;

public class ColumnDocument {
    public static class Column {
    }
    public static final class Factory {
    }
}
