package com.analytixds.cat.xml.v2;

public class CodegenTemplatesDocument {
    public static class CodegenTemplates {
    }
    public static final class Factory {
    }
}
