package com.analytixds.amm.xml.reqm.v1.specifications;

public class SpecificationDocument {
    public static class Specification {
    }
    public static final class Factory {
    }
}
