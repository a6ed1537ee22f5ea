package com.analytixds.amm.xml.mapping;

public class CodesetDetailsDocument {
    public static class CodesetDetails {
    }
    public static final class Factory {
    }
}
