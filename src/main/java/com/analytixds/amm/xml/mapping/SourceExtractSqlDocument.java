package com.analytixds.amm.xml.mapping;

public class SourceExtractSqlDocument {
    public static class SourceExtractSql {
    }
    public static final class Factory {
    }
}
