package com.analytixds.amm.xml.mapping;

public class ChangeLogDocument {
    public static class ChangeLog {
    }
    public static final class Factory {
    }
}
