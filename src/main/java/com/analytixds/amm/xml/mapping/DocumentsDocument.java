package com.analytixds.amm.xml.mapping;

public class DocumentsDocument {
    public static class Documents {
    }
    public static final class Factory {
    }
}
