package com.analytixds.amm.xml.reqm.v1.specifications;

public class SpecificationTemplateDocument {
    public static class SpecificationTemplate {
    }
    public static final class Factory {
    }
}
