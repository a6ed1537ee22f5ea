package com.analytixds.amm.xml.systemmanager.v1.columns;

public class ColumnsDocument {
    public static class Columns {
    }
    public static final class Factory {
    }
}
