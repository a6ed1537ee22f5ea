package com.analytixds.cat.xml.v2;

public class CodegenTemplateDocument {
    public static class CodegenTemplate {
    }
    public static final class Factory {
    }
}
