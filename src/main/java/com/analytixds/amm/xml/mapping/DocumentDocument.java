package com.analytixds.amm.xml.mapping;

public class DocumentDocument {
    public static class Document {
    }
    public static final class Factory {
    }
}
