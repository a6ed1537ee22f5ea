package com.analytixds.amm.xml.reqm.v1.specifications;

public class SpecificationsDocument {
    public static class Specifications {
    }
    public static final class Factory {
    }
}
